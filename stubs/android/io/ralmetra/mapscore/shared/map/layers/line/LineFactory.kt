// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.layers.line

import io.ralmetra.mapscore.shared.map.coordinates.Coord

object LineFactory {
    @JvmStatic
    fun createLine(identifier: String, coordinates: ArrayList<Coord>, style: LineStyle): LineInfoInterface =
        object : LineInfoInterface() {}
}
