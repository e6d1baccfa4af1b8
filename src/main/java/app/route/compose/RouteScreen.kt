/*
 * Builds the route detail screen in Compose from the State holders passed in. It keeps no local
 * state. routeScreenWithState places a collapsing header with two action chips above the download
 * controls, the condition banners and a ViewStateScaffold, which renders showRouteScreen only once
 * the content has loaded. showRouteScreen splits the loaded content into two tabs, backed by
 * showRouteSegmentsAndWaypoints and showRouteDescriptionAndInfos, and showRoutePoiLabel formats a
 * point's name and altitude. User actions go to the single RouteScreenCallback.
 */
package app.route.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chips.ChipData
import ch.sac.common.data.models.Conditions
import ch.sac.feature.tours.route.data.RoutePoi
import ch.sac.shared.database.Discipline
import ch.sac_cas.R
import app.route.RouteContent
import app.route.RouteScreenCallback
import app.viewstate.ViewState
import app.viewstate.ViewStateScaffold
import auth.UserAccountState
import app.offline2.DownloadProgress2
import app.image.ImageGallery
import app.banner.ConditionBanners
import app.banner.ErrorBanner
import header.CollapsingHeaderWithChips
import header.HeaderData
import tab.AppTabRow
import app.text3.LinkifiedText
import app.navigation.AnalyticsEvent
import app.discipline.disciplineDarkColor
import tours.compose.RouteDashboard
import app.dashboard.sportkletternDifficultyGroupTable
import app.theme.bodyTextStyle
import app.theme.bold
import app.theme.sectionBackgroundColor

/**
 * Route detail screen: a collapsing header with action chips above the download controls,
 * the condition banners and the loaded route content.
 */
@Composable
fun routeScreenWithState(
    accountState: State<UserAccountState>,
    headerViewState: State<ViewState<HeaderData>>,
    conditionsViewState: State<ViewState<Conditions>>,
    contentViewState: State<ViewState<RouteContent>>,
    isAddingToWatchlist: State<Boolean>,
    downloadState: State<DownloadProgress2>,
    callback: RouteScreenCallback,
) {
    // The chip ids 1L and 2L tell the two chips apart. While isAddingToWatchlist is true, the
    // first chip shows a loading state and is disabled, so it cannot be tapped again until the
    // flag goes back to false. Reading .value here makes the chips recompose whenever that flag
    // changes.
    val chips = listOf(
        ChipData(
            id = 1L,
            text = stringResource(id = R.string.route_add_to_merkliste_button),
            iconId = R.drawable.ic_list_new,
            isLoading = isAddingToWatchlist.value,
            isEnabled = !isAddingToWatchlist.value,
        ),
        ChipData(
            id = 2L,
            text = stringResource(id = R.string.route_add_tour_report_button),
            iconId = R.drawable.ic_book_open,
        ),
    )

    // Chip taps are forwarded to callback::onRouteActionClicked. The header's onDismiss slot is
    // wired to callback::onPeekHeightMeasured.
    CollapsingHeaderWithChips(
        headerViewState = headerViewState,
        chips = chips,
        content = {
            // Download controls are only shown to paid accounts once the content has loaded
            if (accountState.value.hasPaidAccount && contentViewState.value is ViewState.Success<RouteContent>) {
                // Each of the three download actions maps one-to-one onto a callback method.
                // Retrying goes to onRetryRouteDownloadClicked, not to the content retry used by
                // the error banner below.
                RouteDownloadStateIndicator(
                    state = downloadState,
                    onDownloadNowClicked = callback::onDownloadNowClicked,
                    onRemoveDownloadClicked = callback::onRemoveDownloadClicked,
                    onRetryUpdateClicked = callback::onRetryRouteDownloadClicked,
                )
            }

            ConditionBanners(
                conditionsState = conditionsViewState,
                onImageGalleryClicked = callback::onImageGalleryClicked,
                onRetryClicked = callback::onRetryLoadingConditionsClicked,
            )

            ViewStateScaffold(
                viewState = contentViewState,
                error = { throwable ->
                    ErrorBanner(
                        modifier = Modifier.padding(horizontal = 30.dp),
                        text = stringResource(id = R.string.route_loading_error),
                        shape = RoundedCornerShape(25.dp),
                        throwable = throwable,
                        actionIconRes = R.drawable.ic_refresh,
                        actionLabel = stringResource(id = R.string.label_retry_button),
                        onDismiss = callback::onRetryLoadingContentClicked,
                    )
                },
            ) { route ->
                showRouteScreen(
                    routeContent = route,
                    callback = callback,
                )
            }
        },
        onDismiss = callback::onPeekHeightMeasured,
        onChipClick = callback::onRouteActionClicked,
    )
}

/**
 * Lays out the loaded content in this order: an optional image gallery, the dashboard, and a
 * tabbed section. Action buttons and authors follow the tabs in the same section.
 */
@Composable
private fun showRouteScreen(routeContent: RouteContent, callback: RouteScreenCallback) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        val routeDetails = routeContent.details

        // The gallery is skipped when the list is empty, so a route without images leaves no 92dp
        // gap above the dashboard.
        if (routeDetails.images.isNotEmpty()) {
            ImageGallery(
                images = routeDetails.images,
                modifier = Modifier.fillMaxWidth().padding(
                    vertical = 10.dp,
                ).height(92.dp),
                onClick = callback::onImageGalleryClicked,
            )
        }

        // The route is passed to the dashboard together with the loaded details.
        RouteDashboard(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
            route = routeContent.route,
            routeDetails = routeDetails,
        )
        Spacer(modifier = Modifier.height(10.dp))

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(sectionBackgroundColor)
                .padding(top = 10.dp, bottom = 20.dp),
        ) {
            // The order of the titles matters, because the tab row's content lambda maps index 0
            // to segments and index 1 to the description. Only the first title changes with
            // discipline: SPORTKLETTERN gets the route-list label, and every other discipline gets
            // the course label.
            val tabs =
                listOf(
                    if (routeContent.route.discipline == Discipline.SPORTKLETTERN) {
                        stringResource(id = R.string.label_route_segmented_control_routenlist)
                    } else {
                        stringResource(id = R.string.label_route_segmented_control_route_course)
                    },
                    stringResource(id = R.string.label_route_segmented_control_description),
                )

            // The content lambda receives the selected tab index. An index other than 0 or 1 would
            // match no branch and render nothing below the tab row.
            AppTabRow(
                color = routeContent.route.discipline.disciplineDarkColor(),
                tabTitles = tabs,
                events = listOf(
                    AnalyticsEvent.RouteTabChangedToDescription,
                    AnalyticsEvent.RouteTabChangedToInfos,
                ),
            ) { tab ->
                when (tab) {
                    // For a SPORTKLETTERN route with difficulty data, this tab first shows the
                    // difficulty table, then segments and waypoints.
                    0 -> showRouteSegmentsAndWaypoints(
                        routeContent = routeContent,
                        callback = callback,
                    )

                    1 -> showRouteDescriptionAndInfos(routeContent = routeContent)
                }
            }

            // These buttons and the authors list sit outside the tab row, so they are shown
            // whichever tab is selected.
            RouteActionButtons(
                modifier = Modifier.padding(start = 20.dp, top = 15.dp, end = 20.dp),
                navigator = callback,
            )

            RouteAuthors(
                authors = routeContent.details.authors,
                modifier = Modifier.padding(horizontal = 20.dp),
            )
        }
    }
}

/**
 * Renders the first tab: an optional difficulty table, the route segments, then two waypoint
 * lists. Segment, image, linked-route and waypoint taps are forwarded to the callback.
 */
@Composable
private fun showRouteSegmentsAndWaypoints(routeContent: RouteContent, callback: RouteScreenCallback) {
    Column(modifier = Modifier.padding(horizontal = 20.dp)) {
        val route = routeContent.route
        val routeDetails = routeContent.details

        // Sportklettern: difficulty grouping
        if (route.discipline == Discipline.SPORTKLETTERN) {
            // Either missing sportKlettern details or missing difficulties skips the table,
            // including its 20dp bottom padding.
            val grouping = routeDetails.sportKlettern?.difficulties
            grouping?.let {
                sportkletternDifficultyGroupTable(
                    difficulty = it.toSportkletternDifficultyGroups(),
                    modifier = Modifier.padding(bottom = 20.dp),
                )
            }
        }

        // Segments are shown for every discipline. The discipline is passed along so that
        // RouteSegments can vary its rendering.
        RouteSegments(
            discipline = route.discipline,
            segments = routeDetails.segments,
            onOpenSegmentClicked = callback::onOpenSegmentClicked,
            onImageGalleryClicked = callback::onImageGalleryClicked,
            onLinkedRouteClicked = callback::onLinkedRouteClicked,
        )

        // This 40dp gap separates the segments from the waypoint sections.
        Spacer(modifier = Modifier.height(40.dp))

        RouteWaypoints(
            sectionTitle = stringResource(id = R.string.label_route_waypoints),
            waypoints = routeDetails.waypoints,
            onWaypointClicked = callback::onWaypointClicked,
        )

        // This reuses the same waypoint composable as above with the neighbour-summit list and
        // title. Taps here go to onNeighbouringSummitClicked instead of onWaypointClicked.
        RouteWaypoints(
            sectionTitle = stringResource(id = R.string.label_route_neighbor_summits),
            waypoints = routeDetails.neighbourSummits,
            onWaypointClicked = callback::onNeighbouringSummitClicked,
        )
    }
}

/**
 * Renders the second tab: the teaser block, the departure point, then the additional information.
 */
@Composable
private fun showRouteDescriptionAndInfos(routeContent: RouteContent) {
    Column(modifier = Modifier.padding(horizontal = 20.dp)) {
        val routeDetails = routeContent.details
        // The teaser title and teaser share one SelectionContainer, so a user can select across
        // both. Whichever of the two is null is simply omitted.
        SelectionContainer {
            Column {
                routeDetails.teaserTitle?.let {
                    Text(
                        text = it,
                        modifier = Modifier.fillMaxWidth(),
                        style = bold(bodyTextStyle),
                    )
                }
                routeDetails.teaser?.let {
                    LinkifiedText(text = it, modifier = Modifier.fillMaxWidth(), style = bodyTextStyle)
                }
            }
        }
        // This renders nothing when there is no departure point or it has no name. In that case
        // only the 10dp spacer separates the teaser from the additional information.
        showRoutePoiLabel(
            labelRes = R.string.label_route_departure_point,
            routePoi = routeDetails.departurePoint,
        )
        Spacer(modifier = Modifier.height(10.dp))
        RouteAdditionalInformation(
            routeDetails = routeDetails,
        )
    }
}

/**
 * Shows a bold label followed by the point's name, its altitude if known, and any public transport
 * comment.
 */
@Composable
private fun showRoutePoiLabel(
    labelRes: Int,
    routePoi: RoutePoi?,
) {
    // The safe call covers both a null routePoi and a null name, so nothing is drawn in either
    // case. After this line, routePoi is smart-cast to non-null.
    if (routePoi?.name == null) return

    Text(
        text = stringResource(id = labelRes),
        modifier = Modifier.fillMaxWidth().padding(top = 25.dp),
        style = bold(bodyTextStyle),
    )

    // Each {HEIGHT} placeholder in the localized template is replaced by the altitude's
    // toString(). For an altitude of 2500, every {HEIGHT} becomes "2500". When the altitude is
    // null, this value stays null.
    val altitude =
        routePoi.altitude?.let {
            val template = stringResource(id = R.string.label_destination_altitude)
            template.replace("{HEIGHT}", it.toString())
        }

    // With an altitude, the text is the name followed by the formatted altitude in parentheses.
    // Without one, it is the bare name. The name property is read again here, so it needs !!. The
    // early return has already excluded null.
    val text = altitude?.let { "${routePoi.name} ($it)" } ?: routePoi.name!!

    SelectionContainer {
        Column {
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                style = bodyTextStyle,
            )
            // The transport comment is shown only when present. It sits inside the same selectable
            // block as the name, and any links in it are made clickable.
            routePoi.publicTransportStopComment?.let {
                LinkifiedText(text = it, modifier = Modifier.fillMaxWidth(), style = bodyTextStyle)
            }
        }
    }
}
