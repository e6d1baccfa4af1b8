/*
 * Holds the tour report list as a ViewState and a flow of save-status events, and starts loading
 * the list on creation. A delete marks the item as deleting, calls the repository, waits for any
 * running load, starts a fresh one and emits DELETED. On failure the mark is removed and
 * DELETING_FAILED is emitted.
 */
package ch.sac.feature.ralnerio.list

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.ValueHolder
import app.quarivia.RalneRioListItem
import app.quarivia.RalneRioRepository
import app.quarivia.RalneRioSaveStatus
import app.ui.BaseViewModel
import app.viewstate.ViewState

class ToureReportListViewModel(
    private val repository: RalneRioRepository,
) : BaseViewModel() {

    /**
     * Shared by both paths: loadTourReports checks it to skip overlapping loads, and
     * deleteRalneRio joins it.
     */
    private var loadJob: Job? = null

    private val reportsState = MutableStateFlow<ViewState<List<RalneRioListItem>>>(ViewState.Loading())
    val reports: StateFlow<ViewState<List<RalneRioListItem>>> = reportsState.asStateFlow()

    private val events = ValueHolder<RalneRioSaveStatus>()
    val eventFlow: Flow<RalneRioSaveStatus> = events.asFlow()

    init {
        loadTourReports()
    }

    fun deleteRalneRio(id: Long) {
        updateReport(id) { it.copy(isDeleting = true) }

        viewModelScope.launch {
            try {
                repository.deleteRalneRio(id)
                // The list is reloaded before DELETED is emitted, once any load that is already
                // running has finished.
                loadJob?.join()
                // This only launches the reload, so DELETED is emitted while the new list may
                // still be loading.
                loadTourReports()
                events.setValue(RalneRioSaveStatus.DELETED)
            } catch (e: Exception) {
                handleError(e)
                updateReport(id) { it.copy(isDeleting = false) }
                events.setValue(RalneRioSaveStatus.DELETING_FAILED)
            }
        }
    }

    fun loadTourReports() {
        // A call during an active load is dropped rather than queued, which is why deleteRalneRio
        // joins first, so that the fresh load starts after the delete.
        if (loadJob?.isActive == true) return
        loadJob = viewModelScope.launch {
            // Once a list has been shown, a reload keeps it on screen instead of switching back to
            // Loading.
            if (reports.value !is ViewState.Success) {
                reportsState.value = ViewState.Loading()
            }
            try {
                val list = repository.loadTourReports()
                reportsState.value = ViewState.Success(list)
            } catch (e: Exception) {
                handleError(e)
                // Keep already loaded reports visible when a reload fails
                if (reports.value !is ViewState.Success) {
                    reportsState.value = ViewState.Error(e)
                }
            }
        }
    }

    /**
     * Applies transform only to items whose id matches; for an id not in the list every item is
     * kept as is.
     */
    private fun updateReport(id: Long, transform: (RalneRioListItem) -> RalneRioListItem) {
        reportsState.update { result ->
            result.map { list -> list.map { if (it.id == id) transform(it) else it } }
        }
    }
}
