/*
 * Renders a tour destination in two layers. The first overload observes State holders and wraps
 * everything in a collapsing header with no chips. Below the header it shows condition banners,
 * then lets ViewStateScaffold choose between an error banner and the loaded content. On success it
 * reads the current account and language values and passes them, with the loaded
 * TourDestinationContent, to the second overload. That overload lays out images, a language
 * dashboard, route lists and a description. Every user action goes to the single callback object.
 */
package ui.tourdestination

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.banner.ConditionBanners
import app.banner.ErrorBanner
import app.dashboard.DashboardEntry
import app.dashboard.ExpandableDashboard
import app.image.ImageGallery
import ch.sac_cas.R
import app.text3.LinkifiedText
import app.theme.DisciplineColorPalette
import app.theme.DisciplineTypography
import app.tourdetail.ImageGallery
import app.tourdetail.TourDestinationContent
import app.viewstate.ViewState
import app.viewstate.ViewStateScaffold
import auth.UserAccountState
import ch.sac.common.data.models.Conditions
import app.destinations.KletternRoute
import app.discipline.addDifficultyGroups
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.Language
import header.CollapsingHeaderWithChips
import header.HeaderData
import tours.compose.RouteList
import app.dashboard.sportkletternDifficultyGroupTable

/**
 * Reads accountState and availableLanguages only inside successContent, so their current values
 * are taken each time the success content composes.
 */
@Composable
fun TourDestinationScreen(
    accountState: State<UserAccountState>,
    headerViewState: State<ViewState<HeaderData>>,
    availableLanguages: State<List<Language>>,
    conditionsViewState: State<ViewState<Conditions>>,
    contentViewState: State<ViewState<TourDestinationContent>>,
    callback: ImageGallery
) {
    // The header gets an empty chip list and a no-op chip handler, so it only shows the header
    // data and this content.
    CollapsingHeaderWithChips(
        headerViewState = headerViewState,
        chips = emptyList(),
        content = {
            ConditionBanners(
                conditionsViewState,
                callback::openImages,
                callback::clear
            )
            ViewStateScaffold(
                viewState = contentViewState,
                error = { error -> ErrorBanner(
                        modifier = Modifier.padding(horizontal = 30.dp),
                        text = stringResource(R.string.tour_destination_loading_error),
                        shape = RoundedCornerShape(25.dp),
                        throwable = error,
                        actionIconRes = R.drawable.ic_refresh,
                        actionLabel = stringResource(R.string.label_retry_button),
                        onDismiss = callback::close
                    )
                },
                successContent = { content -> TourDestinationScreen(
                    content,
                    accountState.value,
                    availableLanguages.value,
                    callback)
                }
            )
        },
        onDismiss = callback::onStateChanged,
        onChipClick = {}
    )
}

/**
 * Stateless overload that works only on already-loaded values. Callers must resolve loading and
 * error states before calling it.
 */
@Composable
fun TourDestinationScreen(
    content: TourDestinationContent,
    accountState: UserAccountState,
    availableLanguages: List<Language>,
    callback: ImageGallery,
) {

            // Holds the destination's own details, which feed the image gallery and the
            // description section further down.
            val details = content.tourDestinationDetails

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {


        // The gallery is omitted entirely for a destination without images, so no empty 92dp row
        // is reserved.
        if (details.images.isNotEmpty()) {
            ImageGallery(
                images = details.images,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(0.dp, 10.dp)
                    .height(92.dp),
                onClick = callback::openImages

            )
        }


        // The dashboard appears only when at least one language is known.
        if (availableLanguages.isNotEmpty()) {
            // Always a single entry. joinToString uses its default ", " separator, so two
            // languages become one line such as "A, B", built from each Language's toString.
            val availableLanguagesEntries = listOf(
                DashboardEntry(
                    R.drawable.ic_language,
                    R.string.dashboard_title_available_languages,
                    availableLanguages.joinToString()
                )
            )
            ExpandableDashboard(
                modifier = Modifier.padding(20.dp, 10.dp),
                entries = availableLanguagesEntries
            )
        }

        // Keeps a fixed 10dp gap above the route area whether or not the gallery or dashboard were
        // shown.
        Spacer(modifier = Modifier.height(10.dp))

        // Inner column that paints the content background behind the route lists and the
        // description, with 20dp bottom padding.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .background(DisciplineColorPalette.contentBackground)
                .padding(0.dp, 10.dp, 0.dp, 20.dp)
        ) {


            // When there are no routes, the whole block is skipped: the difficulty table, the
            // title and the route list.
            if (content.routes.isNotEmpty()) {
                // Only sport-climbing destinations get the summed difficulty table. Routes that
                // are not KletternRoute, or that have null difficulty groups, are skipped. If
                // none remain, reduceOrNull gives null and both the table and its spacer are
                // omitted.
                if (content.discipline == Discipline.SPORTKLETTERN) {
                    // Sum up the difficulty groups of all climbing routes
                    val difficultyGroups =
                        content.routes.filterIsInstance<KletternRoute>()
                            .mapNotNull { route -> route.sportkletternDifficultyGroups }
                            .reduceOrNull { acc, groups -> acc.addDifficultyGroups(groups) }

                    // Here details is the summed difficulty groups, shadowing the destination
                    // details only inside this block.
                    difficultyGroups?.let { details ->
                        sportkletternDifficultyGroupTable(
                            difficulty = details,
                            modifier = Modifier.padding(20.dp, 0.dp)
                        )
                        // This spacer belongs to the table, so it disappears together with it.
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                }

                // The heading wording depends on the discipline, while the same route list is
                // rendered under it in every case.
                val routeListTitle = stringResource(
                    when (content.discipline) {
                        // Sport climbing destinations title their routes as sectors; every other
                        // discipline uses the generic routes label.
                        Discipline.SPORTKLETTERN -> R.string.destination_routelist_sectors_title
                        else -> R.string.label_destination_routes
                    }
                )

                Text(
                    modifier = Modifier
                        .padding(20.dp, 10.dp, 20.dp, 0.dp),
                    text = routeListTitle,
                    style = DisciplineTypography.sectionTitle
                )
                // Lock state comes from hasPaidAccount, and taps go to showRoute. The access-route
                // list below uses the same two values.
                RouteList(
                    routes = content.routes,
                    isUnlocked = accountState.hasPaidAccount,
                    onClick = callback::showRoute
                )
            }

            // Access or exit routes form a separate section that appears only when present,
            // independent of whether main routes exist.
            if (content.accessOrExitRoutes.isNotEmpty()) {
                Text(
                    modifier = Modifier
                        .padding(20.dp, 40.dp, 20.dp, 0.dp),
                    text = stringResource(R.string.tour_destination_routes_access),
                    style = DisciplineTypography.sectionTitle
                )
                // Adds 10dp top padding here, which the main list above does not have.
                RouteList(
                    routes = content.accessOrExitRoutes,
                    modifier = Modifier.padding(0.dp, 10.dp, 0.dp, 0.dp),
                    isUnlocked = accountState.hasPaidAccount,
                    onClick = callback::showRoute
                )
            }

            val informationText = details.description
            // A null description hides both the heading and the text. A non-null but empty string
            // still shows the heading.
            if (informationText != null) {
                Text(
                    modifier = Modifier
                        .padding(20.dp, 40.dp, 20.dp, 0.dp),
                    text = stringResource(R.string.label_destination_information),
                    style = DisciplineTypography.sectionTitle
                )

                // Wraps the linkified text so the user can select and copy it.
                SelectionContainer {
                    LinkifiedText(
                        modifier = Modifier.padding(20.dp, 5.dp, 20.dp, 0.dp),
                        text = informationText,
                        spanStyle = DisciplineTypography.linkStyle,
                        style = DisciplineTypography.body
                    )
                }
            }
        }
    }

}
