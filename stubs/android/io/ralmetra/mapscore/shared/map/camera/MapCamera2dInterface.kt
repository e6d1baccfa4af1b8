// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.camera

import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

abstract class MapCamera2dInterface {
    abstract val rotation: Float

    abstract fun addListener(listener: MapCamera2dListenerInterface)

    abstract fun setPaddingTop(padding: Int)

    abstract fun setPaddingBottom(padding: Int)

    abstract fun setRotationEnabled(enabled: Boolean)

    abstract fun moveToBoundingBox(boundingBox: RectCoord, paddingPc: Float, animated: Boolean, maxZoom: Double?)

    abstract fun moveToCenterPositionZoom(centerPosition: Coord, zoom: Double, animated: Boolean)
}
