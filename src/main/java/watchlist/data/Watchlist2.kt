package watchlist.data

import app.route.RouteWithDestination

/**
 * A watchlist with its routes resolved from the metadata database.
 */
data class Watchlist2(
    val identifier: String,
    val title: String,
    val routes: List<RouteWithDestination>
)
