package watchlist2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import auth.UserAccountState
import watchlist.data.Watchlist2
import watchlist.data.WatchlistRouteDownloadState
import watchlist.data.WatchlistState

@Composable
fun WatchlistLambda8() {
    val userState = remember { mutableStateOf(UserAccountState(isLoggedIn = true, isLoading = false)) }
    // WatchlistState says unauthenticated while userState says authenticated, so the two inputs
    // disagree here.
    val stateState = remember {
        mutableStateOf(
                WatchlistState(
                        isOffline = false,
                        isAuthenticated = false,
                        isRefreshing = false,
                        nextManualRefreshIn = 0,
                        lastError = null
                )
        )
    }
    // Read-only State types: remember keeps the same empty lists across recompositions, and
    // nothing here ever writes to them.
    val routesWatchlists: State<List<Watchlist2>> = remember { mutableStateOf(emptyList()) }
    val routesDownload: State<List<WatchlistRouteDownloadState>> = remember { mutableStateOf(emptyList()) }
    watchlistScreen(
            userState = userState,
            state = stateState,
            watchlists = routesWatchlists,
            downloadState = routesDownload,
            callbacks = NoOpWatchlistCallbacks8(),
    )
}
