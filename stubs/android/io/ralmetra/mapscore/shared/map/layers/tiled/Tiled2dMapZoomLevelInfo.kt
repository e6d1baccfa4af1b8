// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.layers.tiled

data class Tiled2dMapZoomLevelInfo(val zoomLevelIdentifier: Long)
