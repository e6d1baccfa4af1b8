// Stand-in for the map SDK (no real rendering).
package io.ralmetra.offlinemap.offline

interface DownloadProgressCallbacks {
    fun downloadCanceled(progressId: Long, externalIdentifier: String?)

    fun downloadFinished(progressId: Long, externalIdentifier: String?)

    fun downloadPreparingStarted(progressId: Long, externalIdentifier: String?)

    fun downloadStarted(progressId: Long, externalIdentifier: String?)

    fun progressUpdate(progress: DownloadProgress)
}
