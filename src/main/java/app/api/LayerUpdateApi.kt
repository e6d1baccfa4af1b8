/*
 * Retrofit endpoint that fetches the list of recent layer updates.
 */
package app.api

import ch.sac.feature.tours.offline.data.LayerUpdate
import retrofit2.http.GET

interface LayerUpdateApi {

    @GET("v1/layer/lastUpdates")
    suspend fun getLayerUpdates(): List<LayerUpdate>
}
