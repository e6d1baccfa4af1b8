/*
 * Bundles a mutable list of tiles with the layer configuration and target zoom of their download.
 */
package io.ralmetra.offlinemap.offline

data class DownloadUrlsInfoTileset(
    var tiles: ArrayList<DownloadInfoTile>,
    var downloadUrlsInfo: DownloadUrlsInfo
)
