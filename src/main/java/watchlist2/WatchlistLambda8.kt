/*
 * Composes WatchlistScreen for a logged-in user with nothing loaded: the view state is neither
 * loaded nor loading, and both the watchlist and download lists are empty, with every callback
 * ignored.
 */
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
    val stateState = remember {
        mutableStateOf(
                WatchlistState(
                        isLoaded = false,
                        isLoading = false,
                        lastUpdated = 0,
                        error = null
                )
        )
    }
    // The declared type State hides the setter, so nothing in this function can replace these
    // empty lists after the first composition.
    val routesWatchlists: State<List<Watchlist2>> = remember { mutableStateOf(emptyList()) }
    val routesDownload: State<List<WatchlistRouteDownloadState>> = remember { mutableStateOf(emptyList()) }
    WatchlistScreen(
            accountState = userState,
            viewState = stateState,
            watchlists = routesWatchlists,
            downloadStates = routesDownload,
            callback = NoOpWatchlistCallbacks8(),
    )
}
