package io.ralmetra.offlinemap.offline

import io.ralmetra.mapscore.shared.map.layers.tiled.Tiled2dMapLayerConfig

/**
 * @param layerConfig Original tile layer configuration used to generate the download job.
 * @param targetTilesetZoom The maximum zoom level used during the download.
 */
data class DownloadUrlsInfo(
    var layerConfig: Tiled2dMapLayerConfig?,
    var targetTilesetZoom: Long
)
