/*
 * Pairs a route id with its current download progress.
 */
package watchlist.data

import app.offline2.DownloadProgress2

data class WatchlistRouteDownloadState(
    val routeId: Long,
    val downloadState: DownloadProgress2,
)
