// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.graphics.common

data class Vec2F(val x: Float, val y: Float)
