// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.graphics.common

data class Vec2D(val x: Double, val y: Double)
