/*
 * Declares a Retrofit call that fetches one tour destination's details by discipline and numeric
 * id, suspending until the response is parsed.
 */
package app.tours.api

import ch.sac.feature.tours.destination.data.TourDestinationDetails
import ch.sac.shared.database.Discipline

import retrofit2.http.GET
import retrofit2.http.Path

interface TourDestinationApi {

    @GET("v1/tour/destination/{discipline}/{destinationId}")
    suspend fun getDestinationDetails(
        @Path("discipline") discipline: Discipline,
        @Path("destinationId") destinationId: Long
    ): TourDestinationDetails
}
