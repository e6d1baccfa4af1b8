/*
 * Renders a route segment's detail screen: the public composable hands the route metadata to
 * ViewStateScaffold, and the private overload builds a collapsing header titled with the segment
 * title and the formatted discipline. Under the header it shows an image gallery only when the
 * segment has images and a linkified description card only when a description is present.
 */
package route.segment.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.card.Card
import app.discipline.DisciplineFormatter
import app.image.ImageGallery
import app.images.ImageListCallback
import app.route.RouteWithDestination
import app.text3.LinkifiedText
import app.theme.bodyTextStyle
import app.viewstate.ViewState
import app.viewstate.ViewStateScaffold
import ch.sac.feature.tours.route.data.RouteSegment
import header.CollapsingHeaderWithChips
import header.HeaderData

@Composable
private fun RouteSegmentScreen(
    routeWithDestination: RouteWithDestination,
    segment: RouteSegment.LinkableRouteSegment,
    callback: ImageListCallback,
) {
    Column(Modifier.fillMaxWidth()) {
        val subtitle = DisciplineFormatter.format(routeWithDestination.route.discipline)
        // The header takes a State holder, so the known title is wrapped. remember keeps the first
        // title and subtitle until either of them changes.
        val headerData = remember(segment.title, subtitle) { mutableStateOf<ViewState<HeaderData>>(ViewState.Success(HeaderData(segment.title, subtitle))) }
        CollapsingHeaderWithChips(
            headerViewState = headerData,
            content = {
                if (segment.images.isNotEmpty()) {
                    ImageGallery(
                        segment.images,
                        Modifier.fillMaxWidth().padding(top = 10.dp).height(170.dp),
                        onClick = callback::displayImages,
                    )
                }

                segment.description?.let {
                    Card {
                        LinkifiedText(it, Modifier.padding(20.dp), bodyTextStyle)
                    }
                }
            },
        )
    }
}

/**
 * Public entry point; the call inside resolves to the private overload because it passes a
 * RouteWithDestination instead of a State.
 */
@Composable
fun RouteSegmentScreen(
    metadata: State<ViewState<RouteWithDestination>>,
    segment: RouteSegment.LinkableRouteSegment,
    callback: ImageListCallback,
) {
    ViewStateScaffold(metadata) {
        RouteSegmentScreen(it, segment, callback)
    }
}
