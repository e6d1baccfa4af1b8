/*
 * Lays out one route as a full-width, clickable row. On the left, two single-line titles take the
 * spare width. On the right come the download-state indicator and a 20 dp delete button. A tap on
 * the row goes to onClick, and a tap on the button goes to onRemoveClicked.
 */
package tours.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.route.DownloadState2
import app.route.RouteWithDestination
import app.theme.BodyTextStyle
import app.theme.DisciplineColorPalette
import app.theme.detailTextStyle
import ch.sac_cas.R
import y4.IconOnlyButton

/**
 * A route row under its destination's title, with the route's download state and a remove button.
 */
@Composable
fun RouteWithDestinationItem(
    route: RouteWithDestination,
    downloadState: DownloadState2,
    onClick: () -> Unit,
    onRemoveClicked: () -> Unit,
) {
    // clickable comes before padding, so the whole row, including its 20 dp side and 10 dp
    // vertical padding, responds to a tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the titles whatever width the indicator and button leave, so long
        // titles end in an ellipsis instead of pushing those controls off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = route.destinationTitle, style = detailTextStyle, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // A LOCKED download state draws the route title in the locked text colour; every other
            // state uses the normal text colour.
            Text(
                text = route.routeTitle,
                color = if (downloadState == DownloadState2.LOCKED) DisciplineColorPalette.lockedTextColor() else DisciplineColorPalette.textColor(),
                style = BodyTextStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The indicator gets 10 dp on each side to separate it from the titles and the delete
        // button.
        RouteStateIndicator(downloadState, Modifier.padding(horizontal = 10.dp))
        // The content description is the watchlist remove-route string, so screen readers announce
        // the button by that text.
        IconOnlyButton(Modifier.size(20.dp), R.drawable.ic_delete, contentDescription = stringResource(R.string.watchlist_remove_route), onClick = onRemoveClicked)
    }
}
