/*
 * Connects the watchlist web service to the local user database. Each call switches to the IO
 * dispatcher and sends its change to the server. The watchlists the server returns go to
 * syncWatchlists, which writes them to the database and reads them back, and that result goes to
 * the caller. A read can use the cache alone, or it can use the network, where an empty server
 * result first creates a default list.
 */
package watchlist.data

import android.content.Context

import app.database.UserDatabaseRepository
import app.navigation.DispatcherSet
import app.preferences.UserPreferences

import watchlist.api.WatchlistService

import ch.sac.feature.tours.watchlist.data.Watchlist
import ch.sac.feature.tours.watchlist.data.Watchlists
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.WatchList
import ch.sac.shared.database.WatchListRouteIdentifier

import ch.sac_cas.R

import kotlinx.coroutines.withContext

class WatchlistRepository(
    context: Context,
    private val service: WatchlistService,
    private val dispatchers: DispatcherSet,
    private val userDatabaseRepository: UserDatabaseRepository,
    private val userPreferencesRepository: UserPreferences,
) {

    /**
     * The default name is resolved once, at construction, from resources. It is used only when the
     * server reports no watchlists.
     */
    private val newWatchlistName = context.getString(R.string.label_new_merkliste_name)

    suspend fun addRouteToWatchlist(watchlistId: String?, routeId: Long, discipline: Discipline): List<WatchList> =
        withContext(dispatchers.ioDispatcher) {
            syncWatchlists(service.addRouteToWatchlist(watchlistId, routeId, discipline).watchlists)
        }

    suspend fun createWatchlist(name: String): List<WatchList> =
        withContext(dispatchers.ioDispatcher) { syncWatchlists(service.createWatchlist(name).watchlists) }

    suspend fun deleteWatchlist(watchlistId: String): List<WatchList> =
        withContext(dispatchers.ioDispatcher) {
            syncWatchlists(service.deleteWatchlist(watchlistId).watchlists)
        }

    suspend fun getWatchlists(fromNetwork: Boolean): List<WatchList> = withContext(dispatchers.ioDispatcher) {
        // The cache path returns the database content without contacting the server or touching
        // the update timestamp.
        if (!fromNetwork) {
            userDatabaseRepository.withDatabase { it.getWatchLists() }
        } else {
            var response: Watchlists = service.getWatchlists()
            // No watchlists on the server yet: create one with the default name
            if (response.watchlists.isEmpty()) {
                response = service.createWatchlist(newWatchlistName)
            }

            // The timestamp is written only after the service calls succeed. If one of them
            // throws, the timestamp stays unchanged and nothing is synced.
            userPreferencesRepository.watchlistUpdateTimestamp = System.currentTimeMillis()
            syncWatchlists(response.watchlists)
        }
    }

    suspend fun removeRouteFromWatchlist(watchlistId: String, routeId: Long): List<WatchList> =
        withContext(dispatchers.ioDispatcher) {
            val cachedWatchlists = userDatabaseRepository.withDatabase { it.getWatchLists() }
            // The server removes an entry by its item id, not its route id, so the item id is
            // looked up in the cached lists. If the watchlist or the route is not cached, the
            // cached lists are returned unchanged and no network call is made.
            val watchlist = cachedWatchlists.find { it.identifier == watchlistId } ?: return@withContext cachedWatchlists
            val itemId = watchlist.routes?.find { it.identifier == routeId }?.itemId ?: return@withContext cachedWatchlists
            return@withContext syncWatchlists(service.removeRouteFromWatchlist(watchlistId, itemId).watchlists) ?: cachedWatchlists
        }

    suspend fun updateWatchlist(watchlistId: String, newName: String): List<WatchList> =
        withContext(dispatchers.ioDispatcher) {
            syncWatchlists(service.updateWatchlist(watchlistId, newName).watchlists)
        }

    /**
     * Turns server watchlists into database entities and keeps each item's id next to its route
     * id.
     */
    private suspend fun syncWatchlists(remoteWatchlists: List<Watchlist>): List<WatchList> {
        val watchlists = remoteWatchlists.map {
            WatchList(
                it.id,
                it.name,
                0L,
                false,
                ArrayList(it.items.map { item -> WatchListRouteIdentifier(item.id, item.routeId) })
            )
        }
        return userDatabaseRepository.withDatabase {
            // The lists are reset and then read back, so callers get what the database holds after
            // the write, not the mapped objects.
            it.resetWatchLists(ArrayList(watchlists))
            it.getWatchLists()
        }
    }
}
