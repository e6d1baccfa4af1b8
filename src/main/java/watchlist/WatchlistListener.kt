/*
 * Callbacks that the watchlist screen invokes for dialogs, navigation and reloading.
 */
package watchlist

import app.destinations.Route2

interface WatchlistListener {
    fun showDeleteDialog(id: String)
    fun addToWatchlist(route: Route2, watchlistId: String)
    fun openRoute(route: Route2)
    fun showRenameDialog(id: String, name: String)
    fun showCreateDialog()
    fun refresh()
}
