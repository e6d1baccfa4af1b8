/*
 * Immutable list row pairing a report's route with at most one image; isDeleting defaults to
 * false.
 */
package app.quarivia

import app.route.RouteWithDestination
import java.time.LocalDate

data class RalneRioListItem(
    val id: Long,
    val routeWithDestination: RouteWithDestination,
    val date: LocalDate,
    val description: String,
    val image: RalneRioImage?,
    val isDeleting: Boolean = false
)
