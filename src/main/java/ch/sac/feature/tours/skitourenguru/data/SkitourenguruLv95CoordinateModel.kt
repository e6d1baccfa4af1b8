/*
 * Moshi model for an east/north/elevation coordinate that converts into the shared map-layer
 * coordinate.
 */
package ch.sac.feature.tours.skitourenguru.data

import ch.sac.shared.map.layers.SkitourenguruLv95Coordinate
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SkitourenguruLv95CoordinateModel(
    var east: Double,
    var north: Double,
    var elevation: Double?,
) {
    fun toSharedCoordinate(): SkitourenguruLv95Coordinate {
        return SkitourenguruLv95Coordinate(
            east = east,
            north = north,
            elevation = elevation ?: .0,
        )
    }
}
