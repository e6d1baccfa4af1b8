/*
 * Renders one route as a tappable card with a one-line title above a row holding the thumbnail and
 * a compact dashboard. The isLocked flag drives three things: the title color, the thumbnail's
 * lock state and the dashboard's dark background. A tap passes the route to the optional callback.
 */
package tours.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.destinations.Route2
import app.theme.DisciplineColorPalette
import app.theme.DisciplineTextStyles
import app.discipline.localized

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RouteItem(route: Route2, isLocked: Boolean, onClick:((Route2)-> Unit)? = null){
    // Card with onClick comes from the experimental Material API, which is why the opt-in above is
    // needed. The click lambda is always present, so the card reacts to taps even when onClick is
    // null; in that case a tap does nothing.
    Card(
        modifier = Modifier.padding(vertical = 5.dp, horizontal = 15.dp),
        onClick = {onClick?.invoke(route)},
        shape = RoundedCornerShape(10.dp),
        elevation = 5.dp,
    ) {
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The localized title is kept to one line and ends in an ellipsis when too long.
            // Locked routes use the locked text color instead of the normal one.
            Text(
                text = route.title.localized(),
                color = if (isLocked) DisciplineColorPalette.lockedTextColor() else DisciplineColorPalette.textColor(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = DisciplineTextStyles.forTitle()
            )
            Spacer(modifier = Modifier.height(5.dp))
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically ){
                // Gets the route's image URL with its blur hash, plus the lock flag unchanged.
                LockableRemoteImage(
                    route.thumbnailUrl,
                    route.thumbnailBlurHash,
                    isLocked
                )
                Spacer(modifier = Modifier.width(10.dp))
                // The lock flag also serves as the dashboard's dark-background switch.
                RouteDashboardMini(route = route, darkBackground = isLocked)
            }
        }
    }
}
