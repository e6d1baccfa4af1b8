/*
 * Models a route's detail data as decoded from JSON by Moshi. It holds the shared fields: names,
 * teaser, images, waypoints, start and end points, authors and the paid flag. Next to these sits
 * one optional block per discipline. The derived segments property checks those blocks in a fixed
 * order, so callers get one segment list without knowing which discipline is set.
 */
package ch.sac.feature.tours.route.data

import ch.sac.common.data.models.ImageModel
import ch.sac.feature.tours.route.data.discipline.AlpinkletternRouteDetails
import ch.sac.feature.tours.route.data.discipline.BergwandernRouteDetails
import ch.sac.feature.tours.route.data.discipline.HochtourenRouteDetails
import ch.sac.feature.tours.route.data.discipline.SchneeschuhRouteDetails
import ch.sac.feature.tours.route.data.discipline.SkitourenRouteDetails
import ch.sac.feature.tours.route.data.discipline.SportkletternRouteDetails
import ch.sac.feature.tours.route.data.discipline.ViaFerrataRouteDetails
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter for this class. The discipline blocks default to null, so a payload
 * may leave them out. A missing non-null field without a default, such as images, makes decoding
 * fail. Segment lookup follows its own order, not the order the fields are declared in. If
 * hochtouren and sportKlettern both carry segments, hochtouren's are returned.
 */
@JsonClass(generateAdapter = true)
data class RouteDetails(
    val id: Long,
    val name: String,
    val teaserTitle: String?,
    val teaser: String?,
    val images: List<ImageModel>,
    val waypoints: List<RouteWaypoint>,
    val neighbourSummits: List<RouteWaypoint>,
    val departurePoint: RoutePoi?,
    val endPoint: RoutePoi?,
    val authors: List<RouteAuthor>,
    val isPaid: Boolean,
    val bergwandern: BergwandernRouteDetails? = null,
    val hochtouren: HochtourenRouteDetails? = null,
    val sportKlettern: SportkletternRouteDetails? = null,
    val alpinKlettern: AlpinkletternRouteDetails? = null,
    val viaFerrata: ViaFerrataRouteDetails? = null,
    val skitouren: SkitourenRouteDetails? = null,
    val schneeschuhtouren: SchneeschuhRouteDetails? = null,
) {
    /** Segments of the first discipline that provides them, or an empty list. */
    val segments: List<RouteSegment>
        get() =
            bergwandern?.segments
                ?: hochtouren?.segments
                ?: viaFerrata?.segments
                ?: skitouren?.segments
                ?: schneeschuhtouren?.segments
                ?: sportKlettern?.segments
                ?: alpinKlettern?.segments
                ?: emptyList()
}
