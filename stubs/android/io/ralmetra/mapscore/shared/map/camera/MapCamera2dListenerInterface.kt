// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.camera

import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

abstract class MapCamera2dListenerInterface {
    abstract fun onMapInteraction()

    abstract fun onRotationChanged(angle: Float)

    abstract fun onVisibleBoundsChanged(visibleBounds: RectCoord, zoom: Double)
}
