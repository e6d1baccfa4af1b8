package ch.sac.shared.map

import io.ralmetra.mapscore.shared.map.layers.ColorStateList
import io.ralmetra.mapscore.shared.map.layers.SizeType
import io.ralmetra.mapscore.shared.map.layers.line.LineCapType

/**
 * Route line style. Every field is var, so changing a shared instance changes it for every holder.
 */
data class SacRouteStyle(
    /// - The stroke color
    var color: ColorStateList,
    /// - The line opacity
    var opacity: Float,
    /// - defines the type of the width field
    var widthType: SizeType,
    /// - The line width
    var width: Float,
    /// - The cap type used for line rendering
    var lineCap: LineCapType,
    /// - The line type
    var style: SacLineType,
    var dashSkew: Float,
)
