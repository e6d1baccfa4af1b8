// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.layers.icon

import io.ralmetra.mapscore.shared.graphics.common.Vec2F
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface
import io.ralmetra.mapscore.shared.map.coordinates.Coord

object IconFactory {
    @JvmStatic
    fun createIcon(identifier: String, coordinate: Coord, texture: TextureHolderInterface, iconSize: Vec2F, scaleType: IconType): IconInfoInterface =
        createIconWithAnchor(identifier, coordinate, texture, iconSize, scaleType, Vec2F(0.5f, 0.5f))

    @JvmStatic
    fun createIconWithAnchor(identifier: String, coordinate: Coord, texture: TextureHolderInterface, iconSize: Vec2F, scaleType: IconType, iconAnchor: Vec2F): IconInfoInterface =
        object : IconInfoInterface() {
            override val identifier: String = identifier
            override val coordinate = coordinate
            override val iconSize = iconSize
            override val iconAnchor = iconAnchor
            override val texture = texture
        }
}
