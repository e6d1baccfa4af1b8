// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.layers.tiled

import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

/** One zoom level of a tile grid: square tiles of [tileWidthLayerSystemUnits], counted from the top left of [bounds]. */
data class Tiled2dMapZoomLevelInfo(val tileWidthLayerSystemUnits: Double, val zoomLevelIdentifier: Long, val bounds: RectCoord)
