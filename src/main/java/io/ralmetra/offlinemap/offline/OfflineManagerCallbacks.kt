/*
 * Abstract hooks through which a subclass supplies device storage, layer and download URL
 * information; most returns are nullable, so callers must handle a missing result.
 */
package io.ralmetra.offlinemap.offline

import io.ralmetra.mapscore.shared.map.layers.tiled.Tiled2dMapLayerConfig

abstract class OfflineManagerCallbacks {
    abstract fun deviceRemainingFreeSpaceBytes(): Long?
    abstract fun loadLayerUpdateInfo(): ArrayList<LayerUpdateInfo>?
    abstract fun estimatedTileSizeFor(layerName: String): Long
    abstract fun getLayerConfigFor(layerName: String, forAdditionalUrls: Boolean): Tiled2dMapLayerConfig?
    abstract fun getAdditionalUrls(urlInfos: ArrayList<DownloadUrlsInfoTileset>, type: TilesetType): AdditionalUrlsResult?
}
