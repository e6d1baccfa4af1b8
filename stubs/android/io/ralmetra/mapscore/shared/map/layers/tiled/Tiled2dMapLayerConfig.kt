// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.layers.tiled

abstract class Tiled2dMapLayerConfig {
    abstract fun getZoomLevelInfos(): ArrayList<Tiled2dMapZoomLevelInfo>
}
