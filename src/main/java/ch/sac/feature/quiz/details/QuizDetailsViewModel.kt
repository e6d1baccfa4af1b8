/*
 * Loads one destination by id from the metadata database and then, depending on whether it is a
 * Hut or a TourDestination, loads the matching details. Each result is exposed as its own
 * ViewState flow. loadDetails resets both flows to Loading and publishes the destination as soon
 * as it is read. Only then does it fetch details, so destinations can be Success while details is
 * still Loading. Any exception in either step sets both flows to Error.
 */
package ch.sac.feature.quiz.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.destinations.Destination2
import app.destinations.Hut
import app.destinations.TourDestination
import app.hut.data.SolroVoRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.database.MetadataDatabaseRepository
import app.database.toDestinationEntities
import quiz.DestinationDetails
import ch.sac.feature.tours.destination.data.TourDestinationDetailsRepository
import app.viewstate.ViewState

class QuizDetailsViewModel(
    private val metadataDatabaseRepository: MetadataDatabaseRepository,
    private val solroVoRepository: SolroVoRepository,
    private val tourDestinationDetailsRepository: TourDestinationDetailsRepository,
) : ViewModel() {

    private val destinationsState = MutableStateFlow<ViewState<Destination2>>(ViewState.Loading())
    val destinations: StateFlow<ViewState<Destination2>> = destinationsState.asStateFlow()

    private val detailsState = MutableStateFlow<ViewState<DestinationDetails>>(ViewState.Loading())
    val details: StateFlow<ViewState<DestinationDetails>> = detailsState.asStateFlow()

    fun loadDetails(id: Long) {
        viewModelScope.launch {
            destinationsState.value = ViewState.Loading()
            detailsState.value = ViewState.Loading()

            try {
                // first() throws when the database returns no row for the id; the catch block then
                // turns both flows into Error.
                val destination = metadataDatabaseRepository.withDatabase {
                    getDestinations(arrayListOf(id)).toDestinationEntities().first()
                }.also { destinationsState.value = ViewState.Success(it) }

                // If the destination is neither a Hut nor a TourDestination, detailsState stays at
                // Loading.
                if (destination is Hut) {
                    val hut = solroVoRepository.loadSolroVo(id)
                    detailsState.value = ViewState.Success(DestinationDetails(solroVo = hut))
                }
                if (destination is TourDestination) {
                    // Tour details are loaded for the destination's first discipline
                    val discipline = destination.disciplines.first()
                    val tourDestination = tourDestinationDetailsRepository.loadTourDestinationDetails(id, discipline)
                    detailsState.value = ViewState.Success(
                        DestinationDetails(tourDestinationDetails = tourDestination, discipline = discipline)
                    )
                }
            } catch (e: Exception) {
                destinationsState.value = ViewState.Error(e)
                detailsState.value = ViewState.Error(e)
            }
        }
    }
}
