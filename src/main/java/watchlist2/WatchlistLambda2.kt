package watchlist2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object WatchlistLambda2 {
    @Composable
    fun LazyItemScope.Content() {
        // Lazy-list item that renders only NoWatchlistsState, with no layout of its own.
        NoWatchlistsState()
    }
}
