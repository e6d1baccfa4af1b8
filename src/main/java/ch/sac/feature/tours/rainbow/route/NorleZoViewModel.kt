/*
 * Exposes a view-state flow for routes. loadRoutes publishes Loading, asks the repository for the
 * given ids, and wraps the result in a RainbowRouteUiState as Success.
 */
package ch.sac.feature.tours.rainbow.route

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.database.MetadataDatabaseRepository
import app.viewstate.ViewState
import routes.RainbowRouteUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class NorleZoViewModel(
    private val repository: MetadataDatabaseRepository,
) : ViewModel() {
    private val _state = MutableStateFlow<ViewState<RainbowRouteUiState>>(ViewState.Loading())
    val state = _state.asStateFlow()

    fun loadRoutes(routeIds: List<Long>) {
        viewModelScope.launch {
            _state.value = ViewState.Loading()
            try {
                val routes = repository.loadRoutes(routeIds)
                _state.value = ViewState.Success(RainbowRouteUiState(routes))
            } catch (exception: Exception) {
                // Any Exception thrown while loading becomes the Error state, so failures reach
                // observers instead of ending the coroutine unhandled.
                _state.value = ViewState.Error(exception)
            }
        }
    }
}
