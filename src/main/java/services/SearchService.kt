/*
 * Retrofit endpoint for hut availability: a start date, a night count and a party size are sent as
 * query parameters.
 */
package services

import ch.sac.feature.tours.search.data.HutAvailabilityResponse
import java.time.LocalDate
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchService {

    /**
     * With only Moshi registered, Retrofit writes startsAt with LocalDate.toString, the ISO
     * year-month-day form.
     */
    @GET("v1/search/hutavailability")
    suspend fun getAvailableHuts(
        @Query("startsAt") startsAt: LocalDate,
        @Query("numberOfNights") numberOfNights: Int,
        @Query("numberOfPeople") numberOfPeople: Int
    ): HutAvailabilityResponse
}
