/*
 * Retrofit endpoint that fetches a route's details by discipline and route id, with the language
 * passed as the lang query parameter.
 */
package app.api.routes

import ch.sac.feature.tours.route.data.RouteDetails
import ch.sac.shared.database.Discipline
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface RouteDetailsApi {
    @GET("v1/tour/route/{discipline}/{routeId}")
    suspend fun getRouteDetails(
        @Path("discipline") discipline: Discipline,
        @Path("routeId") routeId: Long,
        @Query("lang") languageKey: String,
    ): RouteDetails
}
