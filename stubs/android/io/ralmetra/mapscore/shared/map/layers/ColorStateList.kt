// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.layers

import io.ralmetra.mapscore.shared.graphics.common.Color

data class ColorStateList(val normal: Color, val highlighted: Color)
