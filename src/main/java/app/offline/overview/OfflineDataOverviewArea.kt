/*
 * Pairs an offline area's identifier, optional thumbnail and name with its download progress.
 */
package app.offline.overview

import android.graphics.Bitmap

import app.offline2.DownloadProgress2

data class OfflineDataOverviewArea(
    val identifier: String,
    val thumbnail: Bitmap?,
    val name: String,
    val downloadState: DownloadProgress2
)
