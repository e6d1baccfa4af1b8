// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.coordinates

object CoordinateSystemIdentifiers {
    @JvmStatic
    fun EPSG2056(): String = "EPSG:2056"
}
