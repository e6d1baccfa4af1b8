/*
 * Exposes a view-state flow for a set of destinations. loadDestinations first publishes Loading,
 * then fetches a collection through the repository's database call and publishes it as Success. A
 * collection with neither huts nor destinations is published as an Error holding
 * NoSuchElementException.
 */
package ch.sac.feature.tours.rainbow.destination

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.database.MetadataDatabaseRepository
import app.viewstate.ViewState
import ch.sac.shared.database.DestinationCollection
import java.util.NoSuchElementException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RainbowDestinationViewModel(
    private val repository: MetadataDatabaseRepository,
) : ViewModel() {
    private val _state = MutableStateFlow<ViewState<DestinationCollection>>(ViewState.Loading())
    val state = _state.asStateFlow()

    fun loadDestinations(destinationIds: List<Long>) {
        viewModelScope.launch {
            _state.value = ViewState.Loading()

            // The ids are copied into a new ArrayList for getDestinations, and the awaited result
            // suspends this coroutine until the collection is ready.
            val collection =
                repository
                    .withDatabaseAsync(viewModelScope) { getDestinations(ArrayList(destinationIds)) }
                    .await()

            // A collection without huts and destinations is reported as an error
            if (collection.huts.isEmpty() && collection.destinations.isEmpty()) {
                _state.value = ViewState.Error(NoSuchElementException())
            } else {
                _state.value = ViewState.Success(collection)
            }
        }
    }
}
