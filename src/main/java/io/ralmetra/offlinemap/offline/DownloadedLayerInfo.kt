package io.ralmetra.offlinemap.offline

/**
 * Defines the information of a downloaded layer.
 *
 * @param layerName The unique name of the layer.
 * @param minZoom The minimum zoom level for which tiles of this layer have been downloaded.
 * @param maxZoom The maximum zoom level for which tiles of this layer have been downloaded.
 */
data class DownloadedLayerInfo(
    var layerName: String,
    var minZoom: Long,
    var maxZoom: Long
)
