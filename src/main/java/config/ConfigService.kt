/*
 * Retrofit endpoint that suspends while fetching the ConfigModel, sending app version, OS version
 * and build number as query parameters.
 */
package config

import ch.sac.feature.config.data.ConfigModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ConfigService {
    @GET("v1/config")
    suspend fun fetchConfig(
        @Query("appversion") appVersion: String,
        @Query("osversion") osVersion: String,
        @Query("buildnr") buildNumber: String
    ): Response<ConfigModel>
}
