/*
 * Wraps the departures endpoint so callers receive an ApiResult, running each request on the
 * injected dispatcher through the SDK's error-parsing helper.
 */
package departures.data

import ch.ubique.viadi.sdk.departures.DeparturesResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import api.ApiResult
import sdk.ViadiSdk

class DeparturesModule(private val coreSdk: ViadiSdk, private val dispatcher: CoroutineDispatcher) {

    private val departuresApi = coreSdk.createService(DeparturesApi::class.java)

    /**
     * The default time is the current epoch milliseconds, evaluated on each call.
     */
    suspend fun getDeparturesForStation(station: String, time: Long = System.currentTimeMillis()): ApiResult<DeparturesResponse> {
        return withContext(dispatcher) {
            coreSdk.requestWithErrorParsing({ departuresApi.fetchDepartures(station, time) })
        }
    }
}
