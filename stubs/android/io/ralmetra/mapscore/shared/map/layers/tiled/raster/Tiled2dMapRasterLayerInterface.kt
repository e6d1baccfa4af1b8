// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.layers.tiled.raster

abstract class Tiled2dMapRasterLayerInterface {
    abstract fun setCallbackHandler(handler: Tiled2dMapRasterLayerCallbackInterface)
}
