/*
 * UI state: the list of routes, each paired with its destination.
 */
package routes

import app.route.RouteWithDestination

data class RainbowRouteUiState(
    val routes: List<RouteWithDestination>
)
