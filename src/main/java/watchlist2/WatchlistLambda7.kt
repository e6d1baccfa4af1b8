/*
 * Builds a logged-in watchlist screen from in-memory state: two watchlists, one empty and one
 * holding the first two SampleData tour targets, a view state marked as loading, and one route
 * Downloaded while the other is Downloading. Each value is held in a remembered mutableStateOf, so
 * it survives recomposition, and every callback goes to NoOpWatchlistCallbacks7.
 */
package watchlist2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.sample.SampleData
import auth.UserAccountState
import app.offline2.DownloadProgress2
import watchlist.data.WatchlistRouteDownloadState
import watchlist.data.WatchlistState
import watchlist.data.Watchlist2
import java.time.Instant

@Composable
fun WatchlistLambda7() {
    // first() and last() below need at least one route; with exactly one, both download states
    // refer to that same route.
    val routes = SampleData.getTourTargets().take(2)
    val userState = remember { mutableStateOf(UserAccountState(isLoggedIn = true, isLoading = false)) }
    val stateState = remember {
        mutableStateOf(
                WatchlistState(
                        isLoaded = false,
                        isLoading = true,
                        lastUpdated = 1653548030L,
                        error = null
                )
        )
    }
    val watchlistsState = remember {
        mutableStateOf(
                listOf(
                        Watchlist2(identifier = "ABC123", title = "Bucketlist Jura", routes = emptyList()),
                        Watchlist2(
                                identifier = "ABCD1234",
                                title = "Bucketlist Wallis",
                                routes = routes
                        )
                )
        )
    }
    val downloadState = remember {
        // Instant.now() is read once inside remember, so the Downloaded entry keeps the same time
        // across recompositions.
        val now_sec = Instant.now().epochSecond
        val download = WatchlistRouteDownloadState(routes.first().route.identifier, DownloadProgress2.Downloaded(now_sec, 12345, 1, 1))
        val downloading = WatchlistRouteDownloadState(routes.last().route.identifier, DownloadProgress2.Downloading(0.5f, 12345, 1, 2))
        mutableStateOf(listOf(download, downloading))
    }
    WatchlistScreen(
            accountState = userState,
            viewState = stateState,
            watchlists = watchlistsState,
            downloadStates = downloadState,
            callback = NoOpWatchlistCallbacks7(),
    )
}
