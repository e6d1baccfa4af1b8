// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.coordinates

data class Coord(val systemIdentifier: String, val x: Double, val y: Double, val z: Double)
