/*
 * Describes one stored offline set: its identity and creation date, the downloaded layers and
 * coverage, freshness, disk usage, and optional preview and progress data, all held in
 * reassignable properties.
 */
package io.ralmetra.offlinemap.offline

import io.ralmetra.mapscore.shared.map.coordinates.Coord
import java.util.Date

data class OfflineData(var offlineSetId: Long,
                       var dateCreated: Date,
                       var layers: ArrayList<DownloadedLayerInfo>,
                       var offlineRegions: ArrayList<ArrayList<Coord>>?,
                       var upToDateInfo: DataUpToDateInfo,
                       var diskSpace: Long,
                       var mapArea: Float?,
                       var thumbnailImage: ByteArray?,
                       var externalIdentifier: String?,
                       var progressSet: DownloadProgressSet?)
