/*
 * Loads a tour destination, its details and routes, and its conditions into three observable
 * states for a screen. loadDestination first reads the destination from the metadata database and
 * then loads details and routes side by side, combining them into one content object.
 * loadDestinationConditions runs separately and shares no state with it, so the two can be called
 * in any order. Each load runs in viewModelScope, shows Loading, and ends in Success or Error,
 * with failures also passed to handleError.
 */
package ch.sac.feature.tours.destination

import androidx.lifecycle.viewModelScope
import app.database.MetadataDatabaseRepository
import app.database.toRouteEntities
import app.destinations.Route2
import app.tourdetail.TourDestinationContent
import ch.sac.feature.tours.destination.data.TourDestinationDetailsRepository
import app.ui.BaseViewModel
import app.viewstate.ViewState
import ch.sac.common.data.models.Conditions
import ch.sac.shared.database.Destination
import ch.sac.shared.database.Discipline
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TourDestinationViewModel(
    private val tourDestinationDetailsRepository: TourDestinationDetailsRepository,
    private val metadataDatabaseRepository: MetadataDatabaseRepository
) : BaseViewModel() {

    // Separate states for destination data and conditions
    private val _destinationState = MutableStateFlow<ViewState<Destination>>(ViewState.Loading())
    /**
     * Only ever set to Success. If the destination query fails, this keeps its previous value, and
     * the error shows up in detailsFlow instead.
     */
    val destinationFlow: StateFlow<ViewState<Destination>> = _destinationState.asStateFlow()

    private val _conditionsState = MutableStateFlow<ViewState<Conditions>>(ViewState.Loading())
    val conditionsFlow: StateFlow<ViewState<Conditions>> = _conditionsState.asStateFlow()

    private val _detailsState = MutableStateFlow<ViewState<TourDestinationContent>>(ViewState.Loading())
    val detailsFlow: StateFlow<ViewState<TourDestinationContent>> = _detailsState.asStateFlow()

    fun loadDestination(tourId: Long, discipline: Discipline) {
        viewModelScope.launch {
            // Set loading state for the details
            _detailsState.value = ViewState.Loading()
            try {
                // Step 1: Load the destination from the metadata database
                val destination = queryDestination(tourId)
                // The destination is published before step 2 starts, so it can be shown while
                // details and routes load. If this query throws, step 2 is skipped.
                _destinationState.value = ViewState.Success(destination)

                // Step 2: Load details and routes in parallel
                val content = coroutineScope {
                    // Inside coroutineScope both asyncs are children, so if either one throws, the
                    // other is cancelled and the exception reaches the catch below.
                    val detailsDeferred = async { tourDestinationDetailsRepository.loadTourDestinationDetails(tourId, discipline) }
                    val routesDeferred  = async { queryRoutes(tourId, discipline) }

                    val details = detailsDeferred.await()
                    val allRoutes = routesDeferred.await()

                    // Order is kept within each group. For example, five routes with two flagged
                    // give three normal routes and two access/exit routes.
                    val normalRoutes = allRoutes.filter { !it.isAccessOrExit }
                    val accessExitRoutes = allRoutes.filter { it.isAccessOrExit }

                    TourDestinationContent(discipline, details, normalRoutes, accessExitRoutes)
                }

                _detailsState.value = ViewState.Success(content)

            } catch (e: Exception) {
                _detailsState.value = ViewState.Error(e)
                handleError(e)
            }
        }
    }

    fun loadDestinationConditions(tourId: Long) {
        viewModelScope.launch {
            // Reset on every call, so a reload shows Loading again before the new result arrives.
            _conditionsState.value = ViewState.Loading()
            try {
                // Load conditions from the repository (separate call)
                val conditions = tourDestinationDetailsRepository.loadTourDestinationConditions(tourId)
                _conditionsState.value = ViewState.Success(conditions)

            } catch (e: Exception) {
                _conditionsState.value = ViewState.Error(e)
                handleError(e)
            }
        }
    }

    private suspend fun queryDestination(destinationId: Long): Destination {
        val queryOperation = metadataDatabaseRepository.withDatabaseAsync(viewModelScope) {
            // The id is wrapped in a one-element list, and first() throws if no destination comes
            // back. loadDestination then reports that as Error.
            this.getDestinations(arrayListOf(destinationId)).destinations.first()
        }
        return queryOperation.await()
    }

    private suspend fun queryRoutes(destinationId: Long, discipline: Discipline): List<Route2> {
        val queryOperation = metadataDatabaseRepository.withDatabaseAsync(viewModelScope) {
            this.getDestinationRoutes(destinationId, discipline).toRouteEntities()
        }
        return queryOperation.await()
    }

}
