// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.layers.tiled

abstract class Tiled2dMapLayerConfig {
    abstract fun getLayerName(): String

    abstract fun getZoomLevelInfos(): ArrayList<Tiled2dMapZoomLevelInfo>

    abstract fun getTileUrl(x: Int, y: Int, t: Int, zoom: Int): String
}
