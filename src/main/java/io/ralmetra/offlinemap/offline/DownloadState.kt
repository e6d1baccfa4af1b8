package io.ralmetra.offlinemap.offline

/**
 * Phase of a download, held in DownloadProgressSet.state; no constant marks a finished or failed
 * download.
 */
enum class DownloadState{
    /**
     * When the download is being prepared.
     */
    PREPARING,
    /**
     * When an actual download is running.
     */
    DOWNLOADING,
    /**
     * When a download has been paused.
     */
    PAUSED,
    /**
     * When not enough memory
     */
    OUT_OF_MEMORY,
    /**
     * When the download is being updated.
     */
    UPDATING
}
