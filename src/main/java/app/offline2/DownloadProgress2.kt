/*
 * Models the combined state of an offline download as one of four variants, each carrying disk use
 * and finished and total task counts. fromProgressSets folds a list of per-set progress records
 * into a single variant, and callers read the shared totals through the open getters on the base
 * class.
 */
package app.offline2

import io.ralmetra.mapscore.shared.map.loader.LoaderStatus
import io.ralmetra.offlinemap.offline.DownloadProgressSet
import io.ralmetra.offlinemap.offline.DownloadState

sealed class DownloadProgress2(
    private val usedDiskSpace: Long,
    private val finishedTasks: Long,
    private val totalTasks: Long,
) {

    open fun getUsedDiskSpace(): Long = usedDiskSpace
    open fun getFinishedTasks2(): Long = finishedTasks
    open fun getTotalTasks2(): Long = totalTasks

    /**
     * Idle reports zero for disk use and for both task counts.
     */
    object Idle : DownloadProgress2(0, 0, 0) {
        override fun toString(): String = this::class.java.simpleName
    }

    data class Downloading(
        val progress: Float,
        private val usedDiskSpace: Long,
        private val finishedTasks: Long,
        private val totalTasks: Long,
    ) : DownloadProgress2(usedDiskSpace, finishedTasks, totalTasks)

    data class Error(
        val isInsufficientStorage: Boolean,
        val loaderError: LoaderStatus?,
        val lastUpdated: Long,
        private val usedDiskSpace: Long,
        private val finishedTasks: Long,
        private val totalTasks: Long,
    ) : DownloadProgress2(usedDiskSpace, finishedTasks, totalTasks)

    data class Downloaded(
        private val lastUpdated: Long,
        private val usedDiskSpace: Long,
        private val finishedTasks: Long,
        private val totalTasks: Long,
    ) : DownloadProgress2(usedDiskSpace, finishedTasks, totalTasks)

    companion object {

        fun fromProgressSets(
            progressSets: List<DownloadProgressSet>,
        ): DownloadProgress2 {
            // An empty list means nothing is scheduled, so it maps to Idle rather than to a
            // zero-progress Downloading.
            if (progressSets.isEmpty()) return Idle

            val usedDiskSpace = progressSets.sumOf { it.diskSpace }
            val finishedTasks = progressSets.sumOf { it.finishedTasks }
            val totalTasks = progressSets.sumOf { it.totalTasks }
            // This guards against division by zero; 30 finished of 120 total gives 0.25.
            val progress = if (totalTasks > 0) finishedTasks.toDouble() / totalTasks else 0.0
            val isComplete = totalTasks > 0 && finishedTasks == totalTasks
            // The first set whose latest loader status is not OK supplies the reported error, and
            // later failures are dropped.
            val loaderError =
                progressSets.find { it.latestState != LoaderStatus.OK }?.latestState
            val isOutOfMemoryError =
                progressSets.any { it.state == DownloadState.OUT_OF_MEMORY }
            // Sorting ascending and taking the first element yields the earliest update time
            // across all sets.
            val lastUpdated = progressSets.map { it.lastUpdated }.sorted().first()

            // The branch order sets priority: completion wins even if an error is recorded, then
            // out-of-memory (reported as insufficient storage with no loader error), then any
            // loader error, and otherwise the download is still running. For example, 120 of 120
            // tasks with one failing status still yields Downloaded.
            return when {
                isComplete -> Downloaded(
                    lastUpdated = lastUpdated,
                    usedDiskSpace = usedDiskSpace,
                    finishedTasks = finishedTasks,
                    totalTasks = totalTasks,
                )

                isOutOfMemoryError -> Error(
                    isInsufficientStorage = true,
                    loaderError = null,
                    lastUpdated = lastUpdated,
                    usedDiskSpace = usedDiskSpace,
                    finishedTasks = finishedTasks,
                    totalTasks = totalTasks,
                )

                loaderError != null -> Error(
                    isInsufficientStorage = false,
                    loaderError = loaderError,
                    lastUpdated = lastUpdated,
                    usedDiskSpace = usedDiskSpace,
                    finishedTasks = finishedTasks,
                    totalTasks = totalTasks,
                )

                else -> Downloading(
                    progress = progress.toFloat(),
                    usedDiskSpace = usedDiskSpace,
                    finishedTasks = finishedTasks,
                    totalTasks = totalTasks
                )
            }
        }
    }
}
