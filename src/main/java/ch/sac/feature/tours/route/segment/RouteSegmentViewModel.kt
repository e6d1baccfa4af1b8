/*
 * Loads one route and its destination from the metadata database and exposes them, together with
 * the segment id to show, as read-only state flows. loadRoute sets the route state to Loading,
 * then to Success or Error. The segment id is updated only after a successful load, so a failure
 * leaves the earlier id in place.
 */
package ch.sac.feature.tours.route.segment

import androidx.lifecycle.viewModelScope
import app.database.MetadataDatabaseRepository
import app.database.toDestinationEntities
import app.database.toRouteEntities
import app.route.RouteWithDestination
import app.ui.BaseViewModel
import app.viewstate.ViewState
import ch.sac.feature.tours.route.data.RouteSegment
import ch.sac.shared.map.layers.SacRouteSegmentId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RouteSegmentViewModel(
    private val metadataDatabaseRepository: MetadataDatabaseRepository,
) : BaseViewModel() {

    /**
     * Starts as Loading, so collectors see a loading state before loadRoute is first called.
     */
    private val mutableRouteState = MutableStateFlow<ViewState<RouteWithDestination>>(ViewState.Loading())
    val routeState: StateFlow<ViewState<RouteWithDestination>> = mutableRouteState.asStateFlow()

    private val mutableSegmentId = MutableStateFlow<SacRouteSegmentId?>(null)
    val segmentId: StateFlow<SacRouteSegmentId?> = mutableSegmentId.asStateFlow()

    fun loadRoute(routeId: Long, segment: RouteSegment.LinkableRouteSegment) {
        viewModelScope.launch {
            mutableRouteState.value = ViewState.Loading()
            try {
                val route = loadRouteFromDatabase(routeId)
                mutableRouteState.value = ViewState.Success(route)
                // A segment linked to another route points at that whole route; otherwise the
                // current route and the segment's own id are used. Example: linkedRouteId 42 gives
                // SacRouteSegmentId(42, null); linkedRouteId null with routeId 7 and segment id 3
                // gives SacRouteSegmentId(7, 3).
                mutableSegmentId.value = segment.linkedRouteId?.let { linkedRouteId ->
                    SacRouteSegmentId(linkedRouteId, null)
                } ?: SacRouteSegmentId(routeId, segment.id)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure, including an unknown route id, ends in the Error state and is also
                // passed to the base class's error handling.
                mutableRouteState.value = ViewState.Error(e)
                handleError(e)
            }
        }
    }

    private suspend fun loadRouteFromDatabase(routeId: Long): RouteWithDestination {
        return metadataDatabaseRepository.withDatabaseAsync(viewModelScope) {
            // first() throws when no route matches the id, and loadRoute turns that exception into
            // the Error state.
            val route = getRoutes(arrayListOf(routeId)).toRouteEntities().first()
            val destination = getDestinations(arrayListOf(route.destinationId)).toDestinationEntities().firstOrNull()
            // A missing destination is tolerated: its name and type become null and its altitude
            // becomes 0.
            RouteWithDestination(route, destination?.name, destination?.altitude ?: 0, destination?.destinationType)
        }.await()
    }
}
