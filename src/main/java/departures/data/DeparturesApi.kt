/*
 * Retrofit service that fetches a station's departures for a given time as a suspending GET
 * request.
 */
package departures.data

import ch.ubique.viadi.sdk.departures.DeparturesResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface DeparturesApi {
    @GET("v1/departures")
    suspend fun fetchDepartures(@Query("from") fromStation: String, @Query("time") timestamp: Long): DeparturesResponse
}
