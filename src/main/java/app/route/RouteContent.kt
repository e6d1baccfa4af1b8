package app.route

import app.destinations.Route2
import ch.sac.feature.tours.route.data.RouteDetails

/**
 * A route from the local database together with the details loaded for it.
 */
data class RouteContent(
    val route: Route2,
    val details: RouteDetails,
)
