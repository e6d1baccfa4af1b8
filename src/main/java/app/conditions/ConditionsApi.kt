/*
 * Retrofit endpoint declarations that fetch Conditions for a destination, route or hut by numeric
 * id, each as a suspend call returning the parsed body.
 */
package app.conditions

import ch.sac.common.data.models.Conditions
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ConditionsApi {

    @GET("v1/tour/destination/{destinationId}/conditions")
    suspend fun getDestinationConditions(
        @Path("destinationId") destinationId: Long,
    ): Conditions

    /**
     * Only the route request sends a language key, as the lang query parameter.
     */
    @GET("v1/tour/route/{routeId}/conditions")
    suspend fun getRouteConditions(
        @Path("routeId") routeId: Long,
        @Query("lang") languageKey: String,
    ): Conditions

    @GET("v1/tour/hut/{hutId}/conditions")
    suspend fun getHutConditions(
        @Path("hutId") hutId: Long,
    ): Conditions
}
