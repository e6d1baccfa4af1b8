package ch.sac.feature.tours.route.data

import ch.sac.shared.database.DestinationType
import com.squareup.moshi.JsonClass
import app.destinations.Destination2

/**
 * Models a route waypoint.
 */
@JsonClass(generateAdapter = true)
data class RouteWaypoint(
    val id: Long,
    val type: DestinationType,
    val title: String,
    val description: String?,
    @Transient val destination: Destination2? = null,
)
