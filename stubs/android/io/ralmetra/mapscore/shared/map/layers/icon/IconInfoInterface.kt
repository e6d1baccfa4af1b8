// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.layers.icon

import io.ralmetra.mapscore.shared.graphics.common.Vec2F
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface
import io.ralmetra.mapscore.shared.map.coordinates.Coord

/** An icon at [coordinate]: [iconSize] pixels, the point [iconAnchor] (fractions of the size) on the coordinate. */
abstract class IconInfoInterface {
    abstract val identifier: String
    abstract val coordinate: Coord
    abstract val iconSize: Vec2F
    abstract val iconAnchor: Vec2F
    abstract val texture: TextureHolderInterface

    /** Whether a finger at [at] lies on the icon, with [metresPerPixel] at the map's scale. */
    fun covers(at: Coord, metresPerPixel: Double): Boolean {
        val left = coordinate.x - iconAnchor.x * iconSize.x * metresPerPixel
        val top = coordinate.y + iconAnchor.y * iconSize.y * metresPerPixel
        return at.x in left..left + iconSize.x * metresPerPixel && at.y in top - iconSize.y * metresPerPixel..top
    }
}
