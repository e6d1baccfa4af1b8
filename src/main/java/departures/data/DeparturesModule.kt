package departures.data

import ch.ubique.viadi.sdk.departures.DeparturesResponse
import core.CoreSdk
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import result.RequestResult

class DeparturesModule(private val coreSdk: CoreSdk, private val dispatcher: CoroutineDispatcher) {

    /**
     * The Retrofit service is created once per module.
     */
    private val departuresApi = coreSdk.createService(DeparturesApi::class.java)

    /**
     * time is in epoch milliseconds and defaults to the moment of the call. The request runs on
     * the injected dispatcher.
     */
    suspend fun getDeparturesForStation(station: String, time: Long = System.currentTimeMillis()): RequestResult<DeparturesResponse> {
        return withContext(dispatcher) {
            coreSdk.requestWithErrorParsing({ departuresApi.fetchDepartures(station, time) })
        }
    }
}
