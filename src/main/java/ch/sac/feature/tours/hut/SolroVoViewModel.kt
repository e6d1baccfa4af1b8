/*
 * Hut screen view model that exposes three separate StateFlow<ViewState> streams: the hut record,
 * its conditions, and hut details combined with access routes. loadHut reads the hut from the
 * metadata database and publishes it. Only then does it fetch details from SolroVoRepository and
 * routes from the database at the same time. loadHutConditions runs on its own. Each load starts a
 * coroutine in viewModelScope, and a failure is written as ViewState.Error to the affected flow
 * and passed to handleError.
 */
package ch.sac.feature.tours.hut

import androidx.lifecycle.viewModelScope
import ch.sac.common.data.models.Conditions
import ch.sac.shared.database.Hut
import app.database.MetadataDatabaseRepository
import app.database.toRouteEntities
import solrovo.SolroVoContent
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.hut.data.SolroVoRepository
import app.ui.BaseViewModel
import app.viewstate.ViewState

class SolroVoViewModel(
    private val solroVoRepository: SolroVoRepository,
    private val metadataDatabaseRepository: MetadataDatabaseRepository,
) : BaseViewModel() {

    private val _hut = MutableStateFlow<ViewState<Hut>>(ViewState.Loading())
    val hut: StateFlow<ViewState<Hut>> = _hut.asStateFlow()

    private val _conditions = MutableStateFlow<ViewState<Conditions>>(ViewState.Loading())
    val conditions: StateFlow<ViewState<Conditions>> = _conditions.asStateFlow()

    private val _detailsAndRoutes = MutableStateFlow<ViewState<SolroVoContent>>(ViewState.Loading())
    val detailsAndRoutes: StateFlow<ViewState<SolroVoContent>> = _detailsAndRoutes.asStateFlow()

    fun loadHut(hutId: Long) {
        viewModelScope.launch {
            // Only detailsAndRoutes is reset, so on a repeated call hut keeps its previous value
            // until the new hut is loaded.
            _detailsAndRoutes.value = ViewState.Loading()
            try {
                val hut = loadHutFromDatabase(hutId)
                _hut.value = ViewState.Success(hut)
                // Details and access routes are loaded in parallel
                val content = coroutineScope {
                    val solroVo = async { loadSolroVo(hutId = hutId) }
                    val accessRoutes = async { fetchDestinationRoutes(hutId) }
                    SolroVoContent(
                        solroVo = solroVo.await(),
                        accessRoutes = accessRoutes.await()
                    )
                }
                _detailsAndRoutes.value = ViewState.Success(content)
            } catch (e: Exception) {
                _detailsAndRoutes.value = ViewState.Error(e)
                handleError(e)
            }
        }
    }

    fun loadHutConditions(hutId: Long) {
        viewModelScope.launch {
            _conditions.value = ViewState.Loading()
            try {
                val conditions = solroVoRepository.loadHutConditions(hutId)
                // A null result makes !! throw NullPointerException, which the catch turns into an
                // Error state.
                _conditions.value = ViewState.Success(conditions!!)
            } catch (e: Exception) {
                _conditions.value = ViewState.Error(e)
                handleError(e)
            }
        }
    }

    private suspend fun loadSolroVo(hutId: Long) = solroVoRepository.loadSolroVo(hutId)

    private suspend fun loadHutFromDatabase(hutId: Long) = metadataDatabaseRepository.withDatabaseAsync(viewModelScope) {
        // first() throws NoSuchElementException when no hut matches the id, which fails the whole
        // of loadHut.
        val hut = getDestinations(arrayListOf(hutId)).huts.first()
        hut
    }.await()

    private suspend fun fetchDestinationRoutes(hutId: Long) = metadataDatabaseRepository.withDatabaseAsync(viewModelScope) {
        val routes = getDestinationRoutes(destinationId = hutId, discipline = null)
        routes.toRouteEntities()
    }.await()
}
