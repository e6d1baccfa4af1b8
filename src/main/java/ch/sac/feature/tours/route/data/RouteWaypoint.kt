package ch.sac.feature.tours.route.data

import ch.sac.shared.database.DestinationType
import com.squareup.moshi.JsonClass
import ch.sac.shared.database.Destination

/**
 * Models a route waypoint.
 */
@JsonClass(generateAdapter = true)
data class RouteWaypoint(
    val id: Long,
    val type: DestinationType,
    val title: String,
    val description: String?,
    @Transient val destination: Destination? = null,
)
