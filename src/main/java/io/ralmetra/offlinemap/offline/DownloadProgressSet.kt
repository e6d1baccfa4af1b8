package io.ralmetra.offlinemap.offline

import io.ralmetra.mapscore.shared.map.loader.LoaderStatus
import java.util.Date

/**
 * @param offlineDataId The ID of the reference object.
 * @param externalIdentifier A string identifier for the download reference object.
 * @param finishedTasks Number of finished tasks.
 * @param totalTasks Number of total tasks to download.
 * @param diskSpace Required disk space for the layer.
 * @param progress The download progress.
 * @param started When the download began.
 * @param startedProgress Progress value at the time when the download started.
 * @param state The current state of the download.
 * @param lastUpdated Timestamp when this progress set was updated.
 */
data class DownloadProgressSet(
    var offlineDataId: Long,
    var externalIdentifier: String?,
    var progress: Double,
    var finishedTasks: Long,
    var totalTasks: Long,
    var diskSpace: Long,
    var started: Date,
    var startedProgress: Double,
    var estimatedRemainingDuration: Double?,
    var state: DownloadState,
    var latestState: LoaderStatus,
    var lastUpdated: Long
)
