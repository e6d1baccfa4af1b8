// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.graphics.common

data class Color(val r: Float, val g: Float, val b: Float, val a: Float)
