// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.coordinates

data class PolygonCoord(val positions: ArrayList<Coord>, val holes: ArrayList<ArrayList<Coord>>)
