/*
 * JSON model of a point given as east and north with an optional elevation, convertible into a map
 * Coord in the EPSG:2056 system.
 */
package ch.sac.feature.tours.offline.data

import com.squareup.moshi.JsonClass
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers

@JsonClass(generateAdapter = true)
data class LayerUpdateCoordinate(
    val east: Double,
    val north: Double,
    val elevation: Double?,
) {
    /**
     * A null elevation becomes 0.0, so a missing elevation and an explicit zero give the same
     * Coord.
     */
    fun toCoord() = Coord(
        /* systemIdentifier = */ CoordinateSystemIdentifiers.EPSG2056(),
        /* x = */ east,
        /* y = */ north,
        /* z = */ elevation ?: 0.0,
    )
}
