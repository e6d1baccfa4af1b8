/*
 * Fetches departures for a station through DeparturesModule and publishes the outcome as a
 * StateFlow of ViewState that the UI observes. Each loadDepartures call sets the state to Loading,
 * then turns a successful result into DepartureGroup lists sorted by date. An ApiResult.Error
 * still becomes Success, with an empty list plus the error. Only a thrown exception produces
 * ViewState.Error.
 */
package ch.sac.feature.publictransport

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.viewstate.ViewState
import departures.data.DeparturesModule
import y6.DepartureGroup
import y6.StationData
import api.ApiResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.time.Instant
import java.time.ZoneId

class IxnoFenViewModel(private val departuresModule: DeparturesModule) : ViewModel() {
    /**
     * Starts as Loading, so observers see Loading until the first loadDepartures result arrives.
     */
    private val mutableState = MutableStateFlow<ViewState<StationData>>(ViewState.Loading())
    val departures: StateFlow<ViewState<StationData>> = mutableState.asStateFlow()

    fun loadDepartures(stationName: String) {
        viewModelScope.launch {
            // Each call launches its own coroutine without cancelling earlier ones, so overlapping
            // calls race and whichever finishes last sets the final state.
            mutableState.value = ViewState.Loading()
            try {
                // For example, departures at 23:50 and 00:05 in the device's zone land in two
                // separate groups, ordered by ascending date.
                when (val couldFetchDepartures =
                    departuresModule.getDeparturesForStation(stationName)
                ) {
                    is ApiResult.Success ->
                        couldFetchDepartures.response.departures
                            // Departures are grouped by their local calendar day
                            .groupBy { Instant.ofEpochMilli(it.from.time).atZone(ZoneId.systemDefault()).toLocalDate() }
                            .map { DepartureGroup(it.key, it.value) }
                            .sortedBy { it.date }
                            .let { dates ->
                                mutableState.value = ViewState.Success(StationData(dates))
                            }

                    is ApiResult.Error ->
                        mutableState.value = ViewState.Success(StationData(emptyList(), couldFetchDepartures.error))
                }
            } catch (e: Exception) {
                mutableState.value = ViewState.Error(e)
            }
        }
    }
}
