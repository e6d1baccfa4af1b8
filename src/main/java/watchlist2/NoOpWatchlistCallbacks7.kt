/*
 * Each of the six overridden WatchlistListener callbacks returns Unit and does nothing, so
 * WatchlistScreen can be composed without any navigation, dialog or refresh happening.
 */
package watchlist2

import app.destinations.Route2
import watchlist.WatchlistListener

class NoOpWatchlistCallbacks7 : WatchlistListener {
    override fun openRoute(route: Route2) = Unit

    override fun addToWatchlist(route: Route2, watchlistId: String) = Unit

    override fun showDeleteDialog(identifier: String) = Unit

    override fun showRenameDialog(identifier: String, currentName: String) = Unit

    override fun showCreateDialog() = Unit

    override fun refresh() = Unit
}
