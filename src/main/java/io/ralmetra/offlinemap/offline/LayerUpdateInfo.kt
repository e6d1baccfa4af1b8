package io.ralmetra.offlinemap.offline

/**
 * Defines the information about tiles being updated recently for a single layer.
 *
 * @param layerName The unique name of the layer.
 * @param lastUpdateEntries Define the last update for a specific geometry, that usually represents
 * a tile (but might be vector data covering the entire globe as well).
 */
data class LayerUpdateInfo(
    var layerName: String,
    var outdated: Long,
    var lastUpdateEntries: ArrayList<LayerUpdateInfoEntry>?
)
