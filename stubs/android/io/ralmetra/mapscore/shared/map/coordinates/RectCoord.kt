// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.coordinates

data class RectCoord(val topLeft: Coord, val bottomRight: Coord)
