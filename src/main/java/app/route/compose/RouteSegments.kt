/*
 * Renders route segments as a vertical Compose list and picks a row layout for each segment's
 * subtype. RouteSegments is the entry point. It sends each LinkableRouteSegment to
 * LinkableRouteSegmentRow, which also receives the discipline and the three click callbacks, and
 * each SportkletternRouteSegment to SportkletternRouteSegmentRow, which only displays data. No
 * state is kept here: user actions go outward through the callbacks, which receive the segment,
 * the image list with an index, or the linked destination.
 */
package app.route.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.sac.common.data.models.ImageModel
import ch.sac.feature.tours.route.data.RouteSegment
import ch.sac.shared.database.Discipline
import ch.sac_cas.R
import app.destinations.Route2
import app.image.ImageGallery
import app.discipline.localized
import app.discipline.disciplineColor
import app.discipline.kletternDisplayString
import app.text3.LinkifiedText
import y4.IconOnlyButton
import y4.TextLinkButton
import app.theme.DisciplineColorPalette
import app.theme.SacTypography

@Composable
internal fun RouteSegments(
    discipline: Discipline,
    segments: List<RouteSegment>,
    onOpenSegmentClicked: (RouteSegment) -> Unit,
    onImageGalleryClicked: (List<ImageModel>, Int) -> Unit,
    onLinkedRouteClicked: (Route2) -> Unit,
) {
    // Returning early on an empty list means no Column is emitted at all, so nothing is laid out
    // for it.
    if (segments.isEmpty()) {
        return
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(15.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Segments render in list order, 15.dp apart. Subtypes other than the two handled go to
        // the empty else branch, emit nothing and add no gap.
        segments.forEach { segment ->
            when (segment) {
                is RouteSegment.LinkableRouteSegment -> LinkableRouteSegmentRow(
                    discipline = discipline,
                    segment = segment,
                    onOpenSegmentClicked =
                        onOpenSegmentClicked,
                    onImageGalleryClicked = onImageGalleryClicked,
                    onLinkedRouteClicked = onLinkedRouteClicked,
                )

                is RouteSegment.SportkletternRouteSegment -> SportkletternRouteSegmentRow(segment)

                else -> {}
            }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun LinkableRouteSegmentRow(
    discipline: Discipline,
    segment: RouteSegment.LinkableRouteSegment,
    onOpenSegmentClicked: (RouteSegment) -> Unit,
    onImageGalleryClicked: (List<ImageModel>, Int) -> Unit,
    onLinkedRouteClicked: (Route2) -> Unit,
) {

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            Modifier
                .fillMaxWidth(),
        ) {
            // weight(1f) gives the title all width left over after the optional button, so a long
            // title wraps instead of pushing the button out of the row.
            SelectionContainer(modifier = Modifier.weight(1f)) {
                Text(
                    text = segment.title,
                    style = SacTypography.bold(SacTypography.body()),
                )
            }
            // The open button appears only when the description has non-whitespace text, so null,
            // empty or blank descriptions hide it. The description block further down checks only
            // for null, so a blank description is still rendered, just without the button.
            if (!segment.description.isNullOrBlank()) {
                // Lets the small round button keep its own size instead of the minimum touch target size
                CompositionLocalProvider(LocalMinimumTouchTargetEnforcement provides false) {
                    // Alternative segments get the palette's alternative color and all others get
                    // the color of the passed discipline, drawn as a 32.dp circle behind the white
                    // arrow. A tap hands the whole segment to onOpenSegmentClicked.
                    IconOnlyButton(
                        modifier = Modifier
                            .size(32.dp)
                            .background(
                                if (segment.alternative) DisciplineColorPalette.alternative() else discipline.disciplineColor(),
                                CircleShape
                            )
                            .align(Alignment.CenterVertically),
                        iconRes = R.drawable.ic_arrow_right,
                        tint = Color.White,
                        padding = 4.dp,
                        onClick = { onOpenSegmentClicked.invoke(segment) },
                    )
                }
            }
        }
        // Any non-null description is shown, blank ones included. It is wrapped in
        // SelectionContainer so the user can select the linkified text.
        segment.description?.let {
            SelectionContainer {
                LinkifiedText(
                    text = it,
                    modifier = Modifier.fillMaxWidth(),
                    style = SacTypography.body(),
                )
            }
        }
        // The gallery is shown only when the segment has images. onImageGalleryClicked is passed
        // straight through, so ImageGallery supplies the list and index it reports.
        if (segment.images.isNotEmpty()) {
            ImageGallery(
                images = segment.images,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .height(92.dp),
                contentPadding = 0.dp,
                onClick = onImageGalleryClicked,
            )
        }
        // The link button appears only when the segment has a destination.
        segment.destination?.let {
            // The link button shows the linked route's localized title.
            val text = it.title.localized()
            // remember, keyed on the callback and the destination, keeps one lambda instance
            // across recompositions until either key changes, so TextLinkButton does not get a new
            // onClick each time.
            TextLinkButton(
                modifier = Modifier.padding(top = 5.dp),
                text = text,
                onClick = remember(onLinkedRouteClicked, it) { { onLinkedRouteClicked.invoke(it) } },
            )
        }
    }
}

/**
 * A display-only row with no callbacks: a header line with number, title, difficulty, pitch count
 * and elegance icon, then an optional description.
 */
@Composable
private fun SportkletternRouteSegmentRow(
    segment: RouteSegment.SportkletternRouteSegment,
) {

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = segment.segmentNumber,
                style = SacTypography.bold(SacTypography.body()),
            )

            // weight(1f) makes the title take up the free width, so difficulty, pitch count and
            // elegance icon line up at the row's end.
            Text(
                text = segment.title,
                modifier = Modifier
                    .padding(start = 5.dp)
                    .weight(1f),
                style = SacTypography.bold(SacTypography.body()),
            )
            val text = segment.difficulty.kletternDisplayString()
            Text(
                text = text,
                modifier = Modifier.padding(start = 5.dp),
                color = DisciplineColorPalette.description(),
                style = SacTypography.small(),
            )
            // The {NUM_PITCHES} placeholder in the localized label is replaced by the pitch count;
            // for example, pitches = 6 puts "6" in its place. If a translation lacks the
            // placeholder, the label is shown unchanged.
            Text(
                text = stringResource(R.string.label_route_klettern_rope_length)
                    .replace("{NUM_PITCHES}", segment.pitches.toString()),
                modifier = Modifier.padding(horizontal = 5.dp),
                style = SacTypography.small(),
            )

            segment.elegance?.let {
                // The elegance rating is the number of '*' characters
                when (it.count { char -> char == '*' }) {
                    // Characters other than '*' are ignored. For example, "**" counts 2 and picks
                    // the second icon, while a count of 0 or more than 3 falls to else and shows
                    // no icon.
                    1 -> Icon(
                        painter = painterResource(R.drawable.ic_climbing_elegance_1),
                        contentDescription = stringResource(R.string.route_klettern_elegance_one),
                        modifier = Modifier.size(20.dp),
                        tint = DisciplineColorPalette.description(),
                    )

                    2 -> Icon(
                        painter = painterResource(R.drawable.ic_climbing_elegance_2),
                        contentDescription = stringResource(R.string.route_klettern_elegance_two),
                        modifier = Modifier.size(20.dp),
                        tint = DisciplineColorPalette.description(),
                    )

                    3 -> Icon(
                        painter = painterResource(R.drawable.ic_climbing_elegance_3),
                        contentDescription = stringResource(R.string.route_klettern_elegance_three),
                        modifier = Modifier.size(20.dp),
                        tint = DisciplineColorPalette.description(),
                    )

                    else -> {}
                }
            }
        }

        // Unlike linkable rows, the description here is plain Text without link detection, but it
        // is still selectable.
        segment.description?.let {
            SelectionContainer(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = it,
                    modifier = Modifier.fillMaxWidth(),
                    style = SacTypography.body(),
                )
            }
        }
    }
}
