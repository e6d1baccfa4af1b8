/*
 * Carries a loader status together with download information that may be null.
 */
package io.ralmetra.offlinemap.offline

import io.ralmetra.mapscore.shared.map.loader.LoaderStatus

data class DownloadInfoResult (

    var status: LoaderStatus,

    var downloadInfo: DownloadInfo?
)
