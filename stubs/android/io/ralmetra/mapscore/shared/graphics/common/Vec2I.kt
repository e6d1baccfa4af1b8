// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.graphics.common

data class Vec2I(val x: Int, val y: Int)
