// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.layers.line

import io.ralmetra.mapscore.shared.map.layers.ColorStateList
import io.ralmetra.mapscore.shared.map.layers.SizeType

data class LineStyle(
    val color: ColorStateList,
    val gapColor: ColorStateList,
    val opacity: Float,
    val blur: Float,
    val widthType: SizeType,
    val width: Float,
    val dashArray: ArrayList<Float>,
    val lineCap: LineCapType,
)
