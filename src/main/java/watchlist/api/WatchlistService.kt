/*
 * Retrofit endpoints for the user's watchlists under v1/merkliste. Every method answers with
 * Watchlists, whether it reads, creates, renames or deletes a list, or adds or removes a route.
 * Lists are addressed by String ids in the path, and names travel as query parameters.
 */
package watchlist.api

import ch.sac.feature.tours.watchlist.data.Watchlists
import ch.sac.shared.database.Discipline
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface WatchlistService {

    @GET("v1/merkliste")
    suspend fun getWatchlists(): Watchlists

    /**
     * The new list's name goes as a query parameter; the request has no body.
     */
    @POST("v1/merkliste")
    suspend fun createWatchlist(@Query("name") name: String): Watchlists

    /**
     * Renames the list with the given id; the new name again goes as a query parameter.
     */
    @PUT("v1/merkliste/{id}")
    suspend fun updateWatchlist(@Path("id") watchlistId: String, @Query("name") name: String): Watchlists

    @DELETE("v1/merkliste/{id}")
    suspend fun deleteWatchlist(@Path("id") watchlistId: String): Watchlists

    /**
     * A null watchlistId adds the route to the user's first list.
     */
    @POST("v1/merkliste/item")
    suspend fun addRouteToWatchlist(
        @Query("watchlistId") watchlistId: String?,
        @Query("routeId") routeId: Long,
        @Query("discipline") discipline: Discipline
    ): Watchlists

    /**
     * itemId names the entry inside the list and is a String, while adding takes the route's Long
     * id.
     */
    @DELETE("v1/merkliste/{id}/item/{itemId}")
    suspend fun removeRouteFromWatchlist(@Path("id") watchlistId: String, @Path("itemId") itemId: String): Watchlists
}
