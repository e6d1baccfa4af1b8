/*
 * Drives a route detail screen: loadRoute reads the route and its destination from the local
 * metadata database, publishes it, then fetches the route details and resolves linked segments and
 * waypoint destinations before publishing them together. Each screen value is kept in a private
 * MutableStateFlow and exposed read-only, while one-off outcomes such as watchlist results and
 * navigation targets are sent through ValueHolder flows. Conditions load on their own through
 * loadRouteConditions. loadRoute also starts a coroutine that mirrors the route's offline download
 * progress. Watchlist additions, waypoint navigation and offline removal each run as separate
 * coroutines in viewModelScope.
 */
package ch.sac.feature.tours.route

import androidx.lifecycle.viewModelScope
import app.database.MetadataDatabaseRepository
import app.database.toDestinationEntities
import app.database.toRouteEntities
import app.destinations.Destination2
import app.destinations.Route2
import app.discipline.disciplinesWithDifficulty
import app.navigation.ValueHolder
import app.offline2.DownloadProgress2
import app.offline2.OfflineDataRepository
import app.route.RouteEvent
import app.route.RouteRepository
import app.route.RouteWithDestination
import app.ui.BaseViewModel
import app.viewstate.ViewState
import ch.sac.common.data.models.Conditions
import ch.sac.feature.tours.route.data.RouteDetails
import app.route.RouteContent
import ch.sac.feature.tours.route.data.RouteSegment
import ch.sac.feature.tours.route.data.RouteWaypoint
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.WatchList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import watchlist.data.WatchlistRepository

class RouteViewModel(
    private val routeRepository: RouteRepository,
    private val metadataDatabaseRepository: MetadataDatabaseRepository,
    private val watchlistRepository: WatchlistRepository,
    private val offlineDataRepository: OfflineDataRepository,
) : BaseViewModel() {

    /**
     * Only loadRoute writes this, and only with Success, so if fetchRouteData throws, the error
     * goes to routeDetails and this value stays Loading.
     */
    private val routeDataState = MutableStateFlow<ViewState<RouteWithDestination>>(ViewState.Loading())
    val routeData: StateFlow<ViewState<RouteWithDestination>> = routeDataState.asStateFlow()

    private val downloadStateFlow = MutableStateFlow<DownloadProgress2>(DownloadProgress2.Idle)
    val downloadState: StateFlow<DownloadProgress2> = downloadStateFlow.asStateFlow()

    private val conditionsState = MutableStateFlow<ViewState<Conditions>>(ViewState.Loading())
    val conditions: StateFlow<ViewState<Conditions>> = conditionsState.asStateFlow()

    private val routeDetailsState = MutableStateFlow<ViewState<RouteContent>>(ViewState.Loading())
    val routeDetails: StateFlow<ViewState<RouteContent>> = routeDetailsState.asStateFlow()

    /**
     * Only addToWatchlist toggles this flag.
     */
    private val loadingState = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingState.asStateFlow()

    /**
     * Carries the outcome of addToWatchlist, either RouteAdded with the route identifier or Failed
     * with the caught exception.
     */
    private val downloadEvents = ValueHolder<RouteEvent>()
    val routeEvents: Flow<RouteEvent> = downloadEvents.asFlow()

    private val navigationEvents = ValueHolder<NavigationTarget>()
    val navigationEventFlow: Flow<NavigationTarget> = navigationEvents.asFlow()

    /**
     * Holds the opened route id first, followed by the ids that its segments link to. Duplicates
     * are kept: opening route 5 whose segments link 7 twice gives [5, 7, 7].
     */
    private val linkedRouteIdsState = MutableStateFlow<List<Long>>(emptyList())
    val linkedRouteIds: StateFlow<List<Long>> = linkedRouteIdsState.asStateFlow()

    fun addToWatchlist(watchlistId: String, route: Route2) {
        viewModelScope.launch {
            loadingState.value = true
            try {
                watchlistRepository.addRouteToWatchlist(
                    watchlistId = watchlistId,
                    routeId = route.identifier,
                    discipline = route.discipline,
                )
                downloadEvents.emit(RouteEvent.RouteAdded(route.identifier))
            } catch (e: Exception) {
                downloadEvents.emit(RouteEvent.Failed(e))
            }
            // The flag is reset after the try/catch, so it clears whether the add succeeded or
            // failed.
            loadingState.value = false
        }
    }

    private fun collectRouteDownloadState(routeId: Long) {
        viewModelScope.launch {
            // A snapshot is read first so the screen shows the current state before
            // routeDownloadStates emits anything.
            val progress = offlineDataRepository.getDownloadStateForExternalIdentifier(routeId.toString())
            downloadStateFlow.value = progress
            // The shared map is keyed by route id, and a missing key counts as Idle. For example,
            // the map {12: progress} with routeId 5 yields Idle.
            offlineDataRepository.routeDownloadStates.collect { downloads ->
                downloadStateFlow.update { downloads.getOrDefault(routeId, DownloadProgress2.Idle) }
            }
        }
    }

    suspend fun loadWatchlists(): List<WatchList> {
        return watchlistRepository.getWatchlists(fromNetwork = false)
    }

    /**
     * Mutates the given segment in place and returns the same instance. If there is no
     * linkedRouteId, or the lookup throws, destination is set to null.
     */
    suspend fun linkWithRoute(item: RouteSegment.LinkableRouteSegment): RouteSegment.LinkableRouteSegment {
        val route = try {
            item.linkedRouteId?.let { fetchRouteData(it).route }
        } catch (e: Exception) {
            // leave the segment unlinked on failure
            null
        }
        item.destination = route
        return item
    }

    fun loadRoute(routeId: Long, languageKey: String,) {
        viewModelScope.launch {
            routeDetailsState.value = ViewState.Loading()
            // The order of steps matters: basic route data is published before the slower detail
            // resolution, so the header can show while the details are still Loading.
            try {
                val routeData = fetchRouteData(routeId)
                // update start route link
                linkedRouteIdsState.value = listOf(routeId)

                // publish route data
                routeDataState.value = ViewState.Success(routeData)

                // load the route details
                val routeDetails = loadRouteDetails(
                    routeId = routeId,
                    discipline = routeData.route.discipline,
                    languageKey = languageKey,
                )

                // collect the ids of all linked routes
                val linkedIds = routeDetails.segments
                    .filterIsInstance<RouteSegment.LinkableRouteSegment>()
                    .map { it.linkedRouteId }
                    .filterNotNull()
                // The update appends rather than replaces, so the opened route id set above stays
                // first.
                linkedRouteIdsState.update {
                    it + linkedIds
                }

                // publish route details
                routeDetailsState.value = ViewState.Success(
                    data = RouteContent(
                        details = routeDetails,
                        route = routeData.route,
                    )
                )
            } catch (e: Exception) {
                // Any failure in fetchRouteData, loadRouteDetails or segment mapping ends up here.
                // linkWithRoute's own failures do not, because it swallows them.
                routeDetailsState.value = ViewState.Error(e)
                handleError(e)
            }
        }
        // This is called outside the launched block, so download tracking starts even when loading
        // fails. Each call to loadRoute starts another collector.
        collectRouteDownloadState(routeId)
    }

    fun loadRouteConditions(routeId: Long, languageKey: String) {
        viewModelScope.launch {
            conditionsState.value = ViewState.Loading()
            try {
                val conditions = routeRepository.loadRouteConditions(
                    routeId = routeId,
                    language = languageKey,
                )
                // A null result throws at the !!, and the catch below turns that into an Error
                // state.
                conditionsState.value = ViewState.Success(conditions!!)
            } catch (e: Exception) {
                conditionsState.value = ViewState.Error(e)
                handleError(e)
            }
        }
    }

    private suspend fun loadRouteDetails(
        routeId: Long,
        discipline: Discipline,
        languageKey: String,
    ): RouteDetails {
        // A null result throws here and propagates to loadRoute's catch, which marks the details
        // as failed.
        val details = routeRepository.loadRouteDetails(
            routeId = routeId,
            discipline = discipline,
            language = languageKey,
        )!!

        // link all linked routes segments to local routes and resolve waypoint destinations
        return details.copy(
            bergwandern = details.bergwandern?.copy(
                segments = details.bergwandern.segments.map { segment -> linkWithRoute(segment) },
            ),
            hochtouren = details.hochtouren?.copy(
                segments = details.hochtouren.segments.map { segment -> linkWithRoute(segment) },
            ),
            sportKlettern = details.sportKlettern?.let { sportKlettern ->
                sportKlettern
            },
            alpinKlettern = details.alpinKlettern?.copy(
                segments = details.alpinKlettern.segments.map { segment -> linkWithRoute(segment) },
            ),
            viaFerrata = details.viaFerrata?.copy(
                segments = details.viaFerrata.segments.map { segment -> linkWithRoute(segment) },
            ),
            skitouren = details.skitouren?.copy(
                segments = details.skitouren.segments.map { segment -> linkWithRoute(segment) },
            ),
            schneeschuhtouren = details.schneeschuhtouren?.let { schneeschuhtouren ->
                schneeschuhtouren.copy(segments = schneeschuhtouren.segments.map { segment -> linkWithRoute(segment)})
            },
            waypoints = details.waypoints.map { it.copy(destination = fetchWaypointDestination(it))},
            neighbourSummits = details.neighbourSummits.map { it.copy(destination = fetchWaypointDestination(it))},
        )
    }

    private suspend fun fetchRouteData(
        routeId: Long
    ): RouteWithDestination {
        // first() throws if the route id has no row, which callers catch. A missing destination
        // yields a null name and type and an altitude of 0.
        return metadataDatabaseRepository.withDatabaseAsync(viewModelScope) {

            // load route
            val route = this
                .getRoutes(arrayListOf(routeId))
                .toRouteEntities()
                .first()

            // load destination
            val destination = this
                .getDestinations(arrayListOf(route.destinationId))
                .toDestinationEntities()
                .firstOrNull()

            // create route object with destination info
            RouteWithDestination(
                route = route,
                destinationName = destination?.name,
                destinationAltitude = destination?.altitude ?: 0,
                destinationType = destination?.destinationType,
            )
        }.await()
    }

    fun onWaypointClicked(waypoint: RouteWaypoint) {
        viewModelScope.launch {
            val databaseItems = metadataDatabaseRepository.withDatabaseAsync(viewModelScope) {
                getDestinations(arrayListOf(waypoint.id))
            }.await()

            // Huts take precedence: if the id matches a hut, any destination match is ignored.
            if (databaseItems.huts.isNotEmpty()) {
                navigationEvents.emit(NavigationTarget.OpenHut(
                    hutId = databaseItems.huts.first().destinationId,
                ))
            } else if (databaseItems.destinations.isNotEmpty()) {
                val destination = databaseItems.destinations.first()
                val disciplines = destination.disciplinesWithDifficulty()
                // A destination with exactly one discipline opens directly with that discipline.
                // Zero or several disciplines lead to the selection screen instead.
                if (disciplines.size == 1) {
                    navigationEvents.emit(NavigationTarget.OpenDestination(
                        destinationId = destination.destinationId,
                        discipline = disciplines.first(),
                    ))
                } else {
                    navigationEvents.emit(NavigationTarget.OpenDestinationSelection(
                        destinationIds = listOf(destination.destinationId),
                    ))
                }
            }
        }
    }

    private suspend fun fetchWaypointDestination(waypoint: RouteWaypoint): Destination2? {
        // Returns null when no destination row matches the waypoint id, so waypoints without a
        // match keep a null destination.
        return metadataDatabaseRepository.withDatabase {
            this
                .getDestinations(arrayListOf(waypoint.id))
                .toDestinationEntities()
                .firstOrNull()
        }
    }

    fun removeFromOfflineRoutes(routeId: Long) {
        viewModelScope.launch {
            // The route id is passed in its string form, the same key form used by
            // getDownloadStateForExternalIdentifier.
            offlineDataRepository.deleteDataFromOfflineManager(routeId.toString())
        }
    }
}
