/*
 * Models one departure as a Section subtype. It passes all of its route fields up to the Section
 * constructor and adds only an optional list of rail service infos. It is read and written as JSON
 * through DepartureJsonAdapter.
 */
package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonClass
import app.model.transport.RouteSegmentType

/**
 * The annotation lets Moshi pick DepartureJsonAdapter for this type.
 */
@JsonClass(generateAdapter = true)
data class Departure(
    override val from: Checkpoint,
    override val to: Checkpoint,
    override val route: Route?,
    override val distance: Int?,
    override val polyline: String?,
    override val prePolyline: String?,
    override val postPolyline: String?,
    override val publibikeNetwork: String?,
    override val rentalServiceName: String?,
    override val mobilityCarAvailableUntil: Long?,
    override val type: RouteSegmentType,
    override val hints: List<Hint>,
    val railServiceInfos: List<RailServiceInfo>?
) : Section(from, to, route, distance, polyline, prePolyline, postPolyline, publibikeNetwork, rentalServiceName,
        mobilityCarAvailableUntil, type, hints)
