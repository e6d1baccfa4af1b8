package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonClass
import app.model.transport.RouteSegmentType

/**
 * Data class for section
 *
 * @param from Trip start Checkpoint
 * @param to Trip end Checkpoint
 * @param route The [Route] of this section, if any
 * @param distance Route distance
 * @param polyline Poly line to be drawn on map
 * @param prePolyline To be inserted before polyline
 * @param postPolyline To be inserted after polyline
 * @param publibikeNetwork Public Bike network Name
 * @param rentalServiceName Rental company name
 * @param type The section type
 * @param hints A list of hints
 *
 */
@JsonClass(generateAdapter = true)
open class Section(
        open val from: Checkpoint,
        open val to: Checkpoint,
        open val route: Route?,
        open val distance: Int?,
        open val polyline: String?,
        open val prePolyline: String?,
        open val postPolyline: String?,
        open val publibikeNetwork: String?,
        open val rentalServiceName: String?,
        open val mobilityCarAvailableUntil: Long?,
        open val type: RouteSegmentType,
        open val hints: List<Hint> = listOf()
)
