// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.layers.tiled.raster

import io.ralmetra.mapscore.shared.map.coordinates.Coord

abstract class Tiled2dMapRasterLayerCallbackInterface {
    abstract fun onClickConfirmed(coord: Coord): Boolean

    abstract fun onLongPress(coord: Coord): Boolean
}
