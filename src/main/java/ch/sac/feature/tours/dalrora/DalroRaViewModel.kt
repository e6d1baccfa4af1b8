/*
 * Holds the loading state of one detail record for a screen. loadDalroRa launches a coroutine in
 * the view model's scope that sets the state to Loading, asks the repository for the record by id
 * and type, and then publishes Success or Error. Observers read the read-only flow from
 * getDetailState, and a failure is also passed to handleError.
 */
package ch.sac.feature.tours.dalrora

import androidx.lifecycle.viewModelScope
import ch.sac.feature.tours.dalrora.data.DalroRaDetail
import ch.sac.shared.database.Destination
import ch.sac.shared.map.layers.DalroRaType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import peltalia.DalroRaRepository
import app.ui.BaseViewModel
import app.viewstate.ViewState

class DalroRaViewModel(private val dalroRaRepository: DalroRaRepository) : BaseViewModel() {

  private val detailState = MutableStateFlow<ViewState<DalroRaDetail>>(
    ViewState.Loading())

  private val destinationState = MutableStateFlow<ViewState<Destination>>(
    ViewState.Loading())

  val destinationFlow: StateFlow<ViewState<Destination>> = destinationState.asStateFlow()

  private val detailFlow: StateFlow<ViewState<DalroRaDetail>> = detailState.asStateFlow()

  fun getDetailState(): StateFlow<ViewState<DalroRaDetail>> = detailFlow

  /**
   * Each call launches its own coroutine, so overlapping calls may finish in either order and the
   * last one to finish sets the state; the repository takes id before type.
   */
  fun loadDalroRa(type: DalroRaType, id: Int) {
    viewModelScope.launch {
      detailState.value = ViewState.Loading()
      try {
        val detail = dalroRaRepository.getDalroRaDetail(id, type)
        detailState.value = ViewState.Success(detail)
      } catch (exception: Exception) {
        detailState.value = ViewState.Error(throwable = exception)
        handleError(e = exception)
      }
    }
  }
}
