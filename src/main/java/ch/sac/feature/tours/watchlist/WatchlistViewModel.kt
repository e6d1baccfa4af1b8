/*
 * Keeps the user's watchlists, the screen state and the route download states in StateFlows for
 * the UI, and turns UI actions into calls on WatchlistRepository. Loading shows the lists stored
 * on the device first and then replaces them with the network result. Each create, rename, delete
 * and remove-route call gets back the repository's raw WatchList list. enrichWatchlistsWithRoutes
 * joins that list with route and destination rows from the metadata database to build the
 * Watchlist2 values that are shown. Failures reset isProcessing, emit a WatchlistError on
 * eventFlow and go to handleError.
 */
package ch.sac.feature.tours.watchlist

import androidx.lifecycle.viewModelScope
import app.database.MetadataDatabaseRepository
import app.database.toDestinationEntities
import app.database.toRouteEntities
import app.navigation.DispatcherSet
import app.navigation.ValueHolder
import app.offline2.OfflineDataRepository
import app.preferences.UserPreferences
import app.route.RouteWithDestination
import app.ui.BaseViewModel
import ch.sac.shared.database.WatchList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import watchlist.data.Watchlist2
import watchlist.data.WatchlistError
import watchlist.data.WatchlistRepository
import watchlist.data.WatchlistRouteDownloadState
import watchlist.data.WatchlistState

class WatchlistViewModel(
    private val watchlistRepository: WatchlistRepository,
    private val metadataDatabaseRepository: MetadataDatabaseRepository,
    private val offlineDataRepository: OfflineDataRepository,
    private val userPreferencesRepository: UserPreferences,
    private val dispatchers: DispatcherSet
) : BaseViewModel() {
	/**
	 * Holds the loading, processing and error flags. isLoading covers the local read and
	 * isProcessing covers repository or network work.
	 */
	private val _state = MutableStateFlow(WatchlistState())
	val state = _state.asStateFlow()

	private val _watchlists = MutableStateFlow<List<Watchlist2>>(emptyList())
	val watchlists: StateFlow<List<Watchlist2>> = _watchlists.asStateFlow()

	private val _watchlistItems = MutableStateFlow<List<WatchlistRouteDownloadState>>(emptyList())
	val watchlistItems = _watchlistItems.asStateFlow()

	/**
	 * The running collection of download states. It is kept so that a restart or stop can cancel
	 * it, which leaves at most one collector writing _watchlistItems.
	 */
	private var currentJob: Job? = null

	private val events = ValueHolder<WatchlistError>()
	val eventFlow = events.asFlow()

	/**
	 * Runs in two phases: first the stored lists, then, unless cacheOnly, a network fetch. With
	 * cacheOnly = true it only re-reads local data, which renameWatchlist uses to undo its
	 * optimistic title change.
	 */
	fun loadWatchlists(cacheOnly: Boolean = false) {
		viewModelScope.launch(dispatchers.ioDispatcher) {
			_state.update { it.copy(isLoading = true, isLoaded = false, error = null) }

			val localWatchlists = loadWatchlistsFromDb()

			// If nothing is stored, the lists already shown are kept rather than cleared.
			if (localWatchlists.isNotEmpty()) {
				_watchlists.value = localWatchlists
			}
			if (cacheOnly) {
				_state.update { it.copy(isLoading = false) }
				return@launch
			}

			try {
				// isLoading ends once local data is shown, and isProcessing then marks the network
				// refresh.
				_state.update { it.copy(isLoading = false, isProcessing = true) }
				val list = watchlistRepository.getWatchlists(true)
				val watchlists = enrichWatchlistsWithRoutes(list)
				_state.update { it.copy(isProcessing = false) }
				_watchlists.value = watchlists
			} catch (e: Exception) {
				// With no local data the exception is put into the state so the UI can show it.
				// Otherwise the state is replaced by a fresh WatchlistState marked loaded, with
				// the saved update timestamp, and the stored lists stay visible.
				if (localWatchlists.isEmpty()) {
					_state.update { it.copy(isLoading = false, isProcessing = false, error = e) }
				} else {
					// Fall back to the locally stored watchlists
					_state.update {
						WatchlistState(
							isLoaded = true,
							lastUpdated = userPreferencesRepository.watchlistUpdateTimestamp
						)
					}
					_watchlists.value = localWatchlists
				}
				handleError(e)
			}
		}
	}

	/**
	 * Returns an empty list without touching the metadata database when nothing is stored.
	 */
	private suspend fun loadWatchlistsFromDb(): List<Watchlist2> {
		val list = watchlistRepository.getWatchlists(fromNetwork = false)
		return if (list.isNotEmpty()) enrichWatchlistsWithRoutes(list) else emptyList()
	}

	fun renameWatchlist(identifier: String, newName: String?) {
		if (newName.isNullOrBlank()) return
		// The title changes in the UI at once, before the repository call returns.
		_watchlists.update { lists -> lists.map { if (it.identifier == identifier) it.copy(title = newName) else it } }
		viewModelScope.launch {
			_state.update { it.copy(isProcessing = true) }
			try {
				val list = watchlistRepository.updateWatchlist(identifier, newName)
				val watchlists = enrichWatchlistsWithRoutes(list)
				_watchlists.value = watchlists
				_state.update { it.copy(isProcessing = false) }
			} catch (e: Exception) {
				_state.update { it.copy(isProcessing = false) }
				events.setValue(WatchlistError.UPDATE_WATCHLIST_FAILED)
				handleError(e)
				// Re-reads only the stored lists, so on failure the optimistic title is replaced
				// by the stored one.
				loadWatchlists(true)
			}
		}
	}

	fun startCollectingDownloadStates() {
		currentJob?.cancel()
		currentJob = viewModelScope.launch(dispatchers.ioDispatcher) {
			// Each emission is a set of routeId to work-state pairs, and it fully replaces
			// _watchlistItems.
			offlineDataRepository.routeDownloadStates.collect { trackedWorkInfos ->
				_watchlistItems.update {
					trackedWorkInfos.map { (routeId, trackedWorkInfo) ->
						WatchlistRouteDownloadState(
							routeId = routeId,
							downloadState = trackedWorkInfo
						)
					}
				}
			}
		}
	}

	fun stopCollectingDownloadStates() {
		currentJob?.cancel()
		currentJob = null
	}

	fun createWatchlist(name: String) {
		// Only the empty string is rejected here, while renameWatchlist also rejects null and
		// blank names.
		if (name.isEmpty()) return
		viewModelScope.launch {
			_state.update { it.copy(isProcessing = true) }
			try {
				val list = watchlistRepository.createWatchlist(name)
				val watchlists = enrichWatchlistsWithRoutes(list)
				_watchlists.value = watchlists
				_state.update { it.copy(isProcessing = false) }
			} catch (e: Exception) {
				_state.update { it.copy(isProcessing = false) }
				events.setValue(WatchlistError.CREATE_WATCHLIST_FAILED)
				handleError(e)
			}
		}
	}

	fun deleteRouteFromWatchlist(watchlistId: String, routeId: Long) {
		viewModelScope.launch {
			_state.update { it.copy(isProcessing = true) }

			// Remove the route right away; the previous lists are restored on failure
			val previousWatchlists = _watchlists.value
			_watchlists.update { lists ->
				lists.map { watchlist ->
					if (watchlist.identifier == watchlistId) {
						watchlist.copy(
							routes = watchlist.routes.filter { routeWithDestination ->
								routeWithDestination.route.identifier != routeId
							}
						)
					} else watchlist
				}
			}

			try {
				// The offline manager keys data by the route id as a string.
				offlineDataRepository.deleteDataFromOfflineManager(routeId.toString())
				val list = watchlistRepository.removeRouteFromWatchlist(watchlistId, routeId)
				val watchlists = enrichWatchlistsWithRoutes(list)
				_watchlists.value = watchlists
				_state.update { it.copy(isProcessing = false) }
			} catch (e: Exception) {
				_watchlists.value = previousWatchlists
				_state.update { it.copy(isProcessing = false) }
				events.setValue(WatchlistError.DELETE_ROUTE_FAILED)
				handleError(e)
			}
		}
	}

	fun deleteWatchlist(identifier: String) {
		viewModelScope.launch {
			_state.update { it.copy(isProcessing = true) }
			try {
				val list = watchlistRepository.deleteWatchlist(identifier)
				val watchlists = enrichWatchlistsWithRoutes(list)
				_watchlists.value = watchlists
				_state.update { it.copy(isProcessing = false) }
			} catch (e: Exception) {
				_state.update { it.copy(isProcessing = false) }
				events.setValue(WatchlistError.DELETE_WATCHLIST_FAILED)
				handleError(e)
			}
		}
	}

	/**
	 * Builds Watchlist2 values with one batched route query and one destination query. For lists
	 * with routes [1,2] and [2,3], ids [1,2,3] are fetched once, and each list then keeps the
	 * fetched routes whose ids it holds. Routes not found in the database are dropped, and route
	 * order follows the database result.
	 */
	private suspend fun enrichWatchlistsWithRoutes(watchlists: List<WatchList>): List<Watchlist2> {
		val allRouteIds: List<Long> = watchlists.flatMap { it.routes.map { watchlistRouteItem -> watchlistRouteItem.identifier } }
		val distinctRouteIds: ArrayList<Long> = ArrayList(allRouteIds.distinct())
		// The database work runs asynchronously in viewModelScope and is awaited, so this suspends
		// until the rows are loaded.
		val routes = metadataDatabaseRepository.withDatabaseAsync(viewModelScope) {
			getRoutes(distinctRouteIds).toRouteEntities()
		}.await()

		val destinationsIds = ArrayList(routes.map { it.destinationId })
		val destinations = metadataDatabaseRepository.withDatabaseAsync(viewModelScope) {
			getDestinations(destinationsIds).toDestinationEntities()
		}.await()

		val routesWithDestinations = routes.map {
			val destinationId = it.destinationId
			// If no destination matches, name and type are null and altitude becomes 0.
			val destination = destinations.find { it.destinationId == destinationId }
			RouteWithDestination(
				route = it,
				destinationName = destination?.name,
				destinationAltitude = destination?.altitude ?: 0,
				destinationType = destination?.destinationType
			)
		}
		return watchlists.map {
			val routeIds = it.routes.map { watchlistRouteItem -> watchlistRouteItem.identifier }
			Watchlist2(
				identifier = it.identifier,
				title = it.name,
				routes = routesWithDestinations.filter { routeWithDestination -> routeIds.contains(routeWithDestination.route.identifier) }
			)
		}
	}
}
