/*
 * Retrofit endpoints for a single route: its details, addressed by discipline and ID, and its
 * current conditions.
 */
package app.api

import ch.sac.common.data.models.Conditions
import ch.sac.feature.tours.route.data.RouteDetails
import ch.sac.shared.database.Discipline
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface RouteApi {

    /**
     * The language goes out twice, as the Accept-Language header and the lang query. The raw
     * Response is returned, so its HTTP status can be checked before reading the body.
     */
    @GET("secure/v1/tour/route/{discipline}/{routeId}")
    suspend fun getRouteDetails(
        @Header("Accept-Language") acceptLanguage: String,
        @Path("discipline") discipline: Discipline,
        @Path("routeId") routeId: Long,
        @Query("lang") languageKey: String
    ): Response<RouteDetails>

    @GET("v1/tour/route/{routeId}/conditions")
    suspend fun getRouteConditions(
        @Header("Accept-Language") acceptLanguage: String,
        @Path("routeId") routeId: Long,
        @Query("lang") languageKey: String
    ): Response<Conditions>
}
