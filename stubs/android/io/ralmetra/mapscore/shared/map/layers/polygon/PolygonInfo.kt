// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.layers.polygon

import io.ralmetra.mapscore.shared.graphics.common.Color
import io.ralmetra.mapscore.shared.map.coordinates.PolygonCoord

data class PolygonInfo(val identifier: String, val coordinates: PolygonCoord, val color: Color, val highlightColor: Color)
