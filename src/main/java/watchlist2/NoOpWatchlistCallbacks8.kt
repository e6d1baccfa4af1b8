/*
 * Same empty WatchlistListener as NoOpWatchlistCallbacks7: all six overrides ignore their
 * arguments and return Unit, and WatchlistLambda8 hands an instance to WatchlistScreen as its
 * callback.
 */
package watchlist2

import app.destinations.Route2
import watchlist.WatchlistListener

class NoOpWatchlistCallbacks8 : WatchlistListener {
    override fun openRoute(route: Route2) = Unit

    override fun addToWatchlist(route: Route2, watchlistId: String) = Unit

    override fun showDeleteDialog(identifier: String) = Unit

    override fun showRenameDialog(identifier: String, currentName: String) = Unit

    override fun showCreateDialog() = Unit

    override fun refresh() = Unit
}
