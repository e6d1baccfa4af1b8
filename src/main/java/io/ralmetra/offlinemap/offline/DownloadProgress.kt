package io.ralmetra.offlinemap.offline

/**
 * totalProgress is always set, but the remaining-duration estimate may be null.
 */
data class DownloadProgress (

    var runningDownloads: ArrayList<DownloadProgressSet>,

    /**
     * Total progress of all downloads
     */
    var totalProgress: Double,

    /**
     * Total estimated remaining duration of all downloads
     */
    var totalEstimatedRemainingDuration: Double?
)
