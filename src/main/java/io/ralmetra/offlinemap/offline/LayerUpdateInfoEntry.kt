package io.ralmetra.offlinemap.offline

import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import java.util.Date

/**
 * Defines the last update for a specific geometry, that usually represents a tile (but might be
 * vector data covering the entire globe as well).
 *
 * @param lastUpdate Defines the last update of the entry.
 */
data class LayerUpdateInfoEntry(
    var lastUpdate: Date,
    var boundingBox: RectCoord
)
