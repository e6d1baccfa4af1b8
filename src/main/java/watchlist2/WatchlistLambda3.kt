/*
 * Lazy-list item that stretches a Row to the parent list's full width and shows
 * NoRoutesInWatchlistState inside it.
 */
package watchlist2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object WatchlistLambda3 {
    @Composable
    fun LazyItemScope.Content() {
        Row(modifier = Modifier.fillParentMaxWidth()) {
            NoRoutesInWatchlistState()
        }
    }
}
