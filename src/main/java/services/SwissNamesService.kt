/*
 * Retrofit endpoint that searches place names by free text, answering with a LocationOverview.
 */
package services

import ch.sac.feature.tours.search.data.LocationOverview
import retrofit2.http.GET
import retrofit2.http.Query

interface SwissNamesService {

    @GET("v1/search/swissnames")
    suspend fun searchLocations(@Query("query") query: String): LocationOverview
}
