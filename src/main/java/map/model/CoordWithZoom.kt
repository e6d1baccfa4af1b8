/*
 * Pairs a map coordinate with a zoom level, converting to and from Coord by copying the system
 * identifier and all three axes unchanged.
 */
package map.model

import io.ralmetra.mapscore.shared.map.coordinates.Coord

data class CoordWithZoom(
    val systemIdentifier: String,
    val x: Double,
    val y: Double,
    val z: Double,
    val zoomLevel: Double
) {
    companion object {
        fun fromCoord(coord: Coord, zoomLevel: Double): CoordWithZoom {
            return CoordWithZoom(
                systemIdentifier = coord.systemIdentifier,
                x = coord.x,
                y = coord.y,
                z = coord.z,
                zoomLevel = zoomLevel
            )
        }
    }

    /**
     * Drops zoomLevel, so a fromCoord then toCoord round trip gives back the original coordinate
     * values.
     */
    fun toCoord(): Coord {
        return Coord(systemIdentifier, x, y, z)
    }
}
