/*
 * Pairs a route with its destination metadata and its download progress.
 */
package app.offline.overview

import app.offline2.DownloadProgress2
import app.route.RouteWithDestination

data class OfflineDataOverviewRoute(
    val routeMetadata: RouteWithDestination,
    val downloadState: DownloadProgress2
)
