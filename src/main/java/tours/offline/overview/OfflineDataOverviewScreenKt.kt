/*
 * Builds the Compose UI of an offline-data overview: a used-storage line, a section of downloaded
 * routes and a section of offline areas, stacked in one column with 20.dp of horizontal padding.
 * offlineDataOverviewScreen is the entry point. It hands each State to the child that reads it and
 * passes the single AreaListener down to every section, so every tap leaves this file through that
 * listener. Open and delete taps carry an identifier; the add button carries none. Route cards and
 * area cards share one card layout, and both end in offlineDataDownloadStateAndSize, which turns a
 * DownloadProgress2 into an optional status icon and a formatted size. An empty list shows a hint
 * text in place of its cards.
 */
package tours.offline.overview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.theme.DisciplineColorPalette as Palette
import y4.IconOnlyButton
import app.compose.modifier.measureHeight
import app.compose.modifier.infiniteRotation
import app.discipline.disciplineColor
import app.discipline.disciplineIconResId
import app.discipline.toDisplayName
import app.image.RemoteImage
import app.navigation.UnitUtil
import app.offline.overview.OfflineDataOverviewArea
import app.offline.overview.OfflineDataOverviewRoute
import app.offline2.DownloadProgress2
import app.text3.DisciplineDifficultyText
import app.theme.AppTypography
import ch.sac_cas.R
import ui.offline.overview.AreaListener

/**
 * Renders one card per area from the State's current list, 10.dp apart, or the empty-areas hint
 * when the list has no entries. Tapping a card body reports the area's identifier to onAreaOpened.
 * The round button in the card's top-end corner reports the same identifier to onAreaChanged.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun calriVikList(
    offlineAreas: State<List<OfflineDataOverviewArea>>,
    listener: AreaListener,
) {
    // The value is read here, inside this composable, so a new list re-runs this function to
    // rebuild the cards.
    val areas = offlineAreas.value
    if (areas.isNotEmpty()) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            for (area in areas) {
                Surface(
                    onClick = { listener.onAreaOpened(area.identifier) },
                    shape = RoundedCornerShape(10.dp),
                    elevation = 5.dp,
                ) {
                    Box {
                        // Turning off minimum touch-target enforcement keeps Material from
                        // resizing the button to its own minimum, so the sizes set below are the
                        // ones used.
                        CompositionLocalProvider(
                            LocalMinimumInteractiveComponentEnforcement provides false
                        ) {
                            // Modifier order sets the geometry. size gives a 48.dp box, and the
                            // 10.dp padding comes before background and clip, so the drawn circle
                            // is 48 − 2 × 10 = 28.dp across. The whole 48.dp box is aligned to the
                            // card's top-end corner.
                            IconOnlyButton(
                                modifier =
                                    Modifier.align(Alignment.TopEnd)
                                        .size(48.dp)
                                        .padding(10.dp)
                                        .background(Palette.overlay(), CircleShape)
                                        .clip(CircleShape),
                                iconRes = R.drawable.ic_delete,
                                padding = 5.dp,
                                onClick = { listener.onAreaChanged(area.identifier) },
                            )
                        }
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(10.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The 48.dp end padding matches the button's box width. A long name
                            // therefore ends in an ellipsis before the corner where the Box stacks
                            // the button over the same space.
                            Text(
                                text = area.name,
                                modifier = Modifier.padding(end = 48.dp),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = AppTypography.secondary(AppTypography.small()),
                            )
                            Spacer(modifier = Modifier.height(5.dp))

                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Both branches draw a 48.dp, 5.dp-rounded, cropped image, so the
                                // row lays out the same whether or not a thumbnail bitmap exists;
                                // only the image source differs.
                                if (area.thumbnail != null) {
                                    Image(
                                        bitmap = area.thumbnail.asImageBitmap(),
                                        contentDescription = null,
                                        modifier =
                                            Modifier.size(48.dp)
                                                .clip(
                                                    shape = RoundedCornerShape(5.dp)
                                                ),
                                        contentScale = ContentScale.Crop,
                                    )

                                } else {
                                    Image(
                                        painter = painterResource(R.drawable.ic_image_placeholder),
                                        contentDescription = null,
                                        modifier =
                                            Modifier.size(48.dp)
                                                .clip(
                                                    shape = RoundedCornerShape(5.dp)
                                                ),
                                        contentScale = ContentScale.Crop,
                                    )
                                }
                                Spacer(modifier = Modifier.width(10.dp))
                                // The area's download status and size follow the thumbnail after a
                                // 10.dp gap, using the same helper as route cards.
                                offlineDataDownloadStateAndSize(area.downloadState)
                            }
                        }
                    }
                }
            }
        }
    } else {
        // With no areas, this hint replaces the whole card column.
        Text(
            text = stringResource(R.string.offline_areas_empty_text),
            style = AppTypography.hint(AppTypography.small()),
        )
    }
}

/**
 * Emits a header row, a 10.dp gap and the area list straight into the caller's layout, with no
 * container of its own, so they stack inside the screen's column. The add button calls
 * onListRequested with no argument.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun offlineAreasSection(areas: State<List<OfflineDataOverviewArea>>, listener: AreaListener) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the width left after the button, which keeps the button
        // at the row's end.
        Text(
            text = stringResource(R.string.offline_areas_title),
            modifier = Modifier.weight(1f),
            style = AppTypography.title(),
        )
        // The same override as on the cards, needed here because this button is only 32.dp.
        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
            // Here padding comes before size, so the accent circle is exactly 32.dp and the 10.dp
            // on each side lies outside it. That gives a slot of 52.dp by 32.dp.
            IconOnlyButton(
                modifier =
                    Modifier.padding(horizontal = 10.dp)
                        .size(32.dp)
                        .background(Palette.accent(), CircleShape)
                        .align(Alignment.CenterVertically),
                iconRes = R.drawable.ic_plus,
                tint = Color.White,
                padding = 5.dp,
                contentDescription = stringResource(R.string.offline_areas_add_button),
                onClick = listener::onListRequested,
            )
        }
    }
    Spacer(modifier = Modifier.height(10.dp))
    calriVikList(areas, listener)
}

/**
 * Lays out, left to right, an optional status icon and the used disk space of one download. Both
 * icons share iconModifier, so a visible icon takes 16.dp plus a 5.dp gap, 21.dp in all.
 * AnimatedVisibility animates that slot in and out when the state changes type, rather than
 * switching abruptly.
 */
@Composable
private fun offlineDataDownloadStateAndSize(downloadState: DownloadProgress2) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // padding is applied before size, so the 5.dp gap sits outside the 16.dp icon.
        val iconModifier = Modifier.padding(end = 5.dp).size(16.dp)
        // While the state is Downloading, the refresh icon spins continuously through
        // infiniteRotation, tinted with the progress colour.
        AnimatedVisibility(visible = downloadState is DownloadProgress2.Downloading) {
            Icon(
                painter = painterResource(R.drawable.ic_refresh),
                contentDescription = null,
                modifier = iconModifier.then(Modifier.infiniteRotation()),
                tint = Palette.progress(),
            )
        }
        // The error icon shows only for Error. For any other state both icons are hidden
        // and only the size text remains.
        AnimatedVisibility(visible = downloadState is DownloadProgress2.Error) {
            Icon(
                painter = painterResource(R.drawable.ic_alert_circle),
                contentDescription = null,
                modifier = iconModifier,
                tint = Palette.accent(),
            )
        }
        // The size text is shown for every state, formatted by UnitUtil.formatStorageSize from
        // getUsedDiskSpace().
        Text(
            text = UnitUtil.formatStorageSize(downloadState.getUsedDiskSpace()),
            style = AppTypography.secondary(AppTypography.body()),
        )
    }
}

/**
 * Public entry point. It takes States rather than plain values, and each child reads .value
 * itself, so the data is read where it is drawn. Sections come in a fixed order: storage line,
 * routes, a 30.dp gap, areas, then 10.dp at the bottom.
 */
@Composable
fun offlineDataOverviewScreen(
    downloadedDiskSpace: State<Long>,
    offlineRoutes: State<List<OfflineDataOverviewRoute>>,
    offlineAreas: State<List<OfflineDataOverviewArea>>,
    callback: AreaListener,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the used-storage line sits in this column, so onStateChanged gets the height
        // of that line alone, not of the lists. measureHeight comes before padding, so the height
        // it sees includes the 10.dp above and below.
        Column(
            modifier =
                Modifier.measureHeight(callback::onStateChanged).padding(vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            offlineDataUsedDiskSpace(downloadedDiskSpace)
        }
        // The routes section emits its title, gap and list directly into this column, so they
        // share its 20.dp side padding.
        offlineRoutesSection(offlineRoutes, callback)
        Spacer(modifier = Modifier.height(30.dp))
        // The areas section goes after the routes, separated by the 30.dp spacer above.
        offlineAreasSection(offlineAreas, callback)
        Spacer(modifier = Modifier.height(10.dp))
    }
}

/**
 * Builds one annotated string from the storage label, a single space, and then the formatted byte
 * count from the State. stringResource can be called inside the builder because
 * buildAnnotatedString is inline and runs during composition.
 */
@Composable
private fun offlineDataUsedDiskSpace(downloadedDiskSpace: State<Long>) {
    Text(
        text =
            buildAnnotatedString {
                append(stringResource(R.string.offline_used_storage_capacity))
                append(" ")
                // The size value is shown in bold
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(UnitUtil.formatStorageSize(downloadedDiskSpace.value))
                }
            },
        style = AppTypography.caption(AppTypography.body()),
    )
}

/**
 * Uses the same card pattern as the area list, but this function is public and is fed from
 * routeMetadata. Card body taps send route.identifier to onRouteOpened, the corner button sends
 * the same identifier to onIdSelected, and an empty list shows the routes hint.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun offlineRouteList(
    offlineRoutesState: State<List<OfflineDataOverviewRoute>>,
    callback: AreaListener,
) {
    // Reading value here keeps the list read inside this composable, as in the area list.
    val routes = offlineRoutesState.value
    if (routes.isNotEmpty()) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            for (offlineRoute in routes) {
                // Id, thumbnail, region, discipline and difficulty come from the route; the title
                // from the route with its destination.
                val route = offlineRoute.routeMetadata.route
                Surface(
                    onClick = { callback.onRouteOpened(route.identifier) },
                    shape = RoundedCornerShape(10.dp),
                    elevation = 5.dp,
                ) {
                    Box {
                        // Overrides the minimum touch size so the corner button keeps its 48.dp
                        // box and 28.dp drawn circle, as on area cards.
                        CompositionLocalProvider(
                            LocalMinimumInteractiveComponentEnforcement provides false
                        ) {
                            IconOnlyButton(
                                modifier =
                                    Modifier.align(Alignment.TopEnd)
                                        .size(48.dp)
                                        .padding(10.dp)
                                        .background(Palette.overlay(), CircleShape)
                                        .clip(CircleShape),
                                iconRes = R.drawable.ic_delete,
                                padding = 5.dp,
                                onClick = { callback.onIdSelected(route.identifier) },
                            )
                        }
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(10.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Only the title reserves 48.dp at its end for the corner button. The
                            // region line below it spans the full width and is also cut to one
                            // line with an ellipsis.
                            Text(
                                text = offlineRoute.routeMetadata.routeTitle,
                                modifier = Modifier.padding(end = 48.dp),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = AppTypography.body(),
                            )
                            Text(
                                text = route.region.toDisplayName(),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = AppTypography.secondary(AppTypography.small()),
                            )
                            Spacer(modifier = Modifier.height(5.dp))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // RemoteImage gets both the thumbnail URL and its blur hash, plus
                                // a 48.dp height that matches the modifier size. This keeps route
                                // thumbnails the same size as area thumbnails.
                                RemoteImage(
                                    url = route.thumbnailUrl,
                                    blurHash = route.thumbnailBlurHash,
                                    modifier =
                                        Modifier.size(48.dp)
                                            .clip(
                                                shape = RoundedCornerShape(5.dp)
                                            ),
                                    height = 48.dp,
                                    contentScale = ContentScale.Crop,
                                )
                                Spacer(modifier = Modifier.width(10.dp))
                                // The discipline decides both the icon resource and its tint, and
                                // DisciplineDifficultyText also receives the discipline along with
                                // the route's difficulty text.
                                Icon(
                                    painter =
                                        painterResource(
                                            route.discipline.disciplineIconResId()
                                        ),
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp),
                                    tint = route.discipline.disciplineColor(),
                                )
                                Spacer(modifier = Modifier.width(5.dp))
                                DisciplineDifficultyText(
                                    difficultyText = route.getDifficultyText(),
                                    discipline = route.discipline,
                                )
                                Spacer(modifier = Modifier.width(5.dp))
                                // Before the status come 48 + 10 + 20 + 5 = 83.dp of fixed items,
                                // then the difficulty text and a 5.dp gap. A longer difficulty
                                // text therefore pushes the status icon and size further right.
                                offlineDataDownloadStateAndSize(offlineRoute.downloadState)
                            }
                        }
                    }
                }
            }
        }
    } else {
        // With no routes, this hint replaces the whole card column.
        Text(
            text = stringResource(R.string.offline_routes_empty_text),
            style = AppTypography.hint(AppTypography.small()),
        )
    }
}

/**
 * Emits the routes title, a 10.dp gap and the list into the caller's column. Unlike the areas
 * section, this header has no add button.
 */
@Composable
private fun offlineRoutesSection(
    offlineRoutesState: State<List<OfflineDataOverviewRoute>>,
    callback: AreaListener,
) {
    Text(text = stringResource(R.string.offline_routes_title), style = AppTypography.title())
    Spacer(modifier = Modifier.height(10.dp))
    offlineRouteList(offlineRoutesState, callback)
}
