/*
 * Stacks one RouteItem per route, in list order, inside a Column, and decides for each route
 * whether it is shown locked.
 */
package tours.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.destinations.Route2

@Composable
fun RouteList(routes: List<Route2>, modifier: Modifier = Modifier, isUnlocked : Boolean, onClick:((Route2)-> Unit)? = null) {
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        for (route in routes) {
            // A route is locked only when it is paid and isUnlocked is false. For example,
            // isPaid=true with isUnlocked=false gives a locked route, and a free route is never
            // locked.
            RouteItem(route, route.isPaid && !isUnlocked, { clickedRoute -> onClick?.invoke(clickedRoute) })
        }
    }
}
