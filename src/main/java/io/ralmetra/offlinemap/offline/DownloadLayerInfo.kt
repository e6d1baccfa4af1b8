package io.ralmetra.offlinemap.offline

import io.ralmetra.mapscore.shared.map.layers.tiled.Tiled2dMapLayerConfig

/**
 * Zoom bounds are Long; nothing here enforces minZoom <= maxZoom.
 */
data class DownloadLayerInfo (

    var layerConfig: Tiled2dMapLayerConfig?,

    /**
     * minimum zoom level
     */
    var minZoom: Long,

    /**
     * maximum zoom level
     */
    var maxZoom: Long
)
