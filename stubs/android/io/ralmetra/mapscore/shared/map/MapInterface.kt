// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map

import io.ralmetra.mapscore.shared.map.camera.MapCamera2dInterface

abstract class MapInterface {
    abstract val camera: MapCamera2dInterface

    /** Puts a layer on top of the map (the native layer manager adds its own). */
    abstract fun addLayer(layer: LayerInterface)
}
