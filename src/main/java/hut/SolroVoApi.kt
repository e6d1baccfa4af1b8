/*
 * Declares the Retrofit GET endpoint that fetches one SolroVo for the hut id placed in the path.
 */
package hut

import ch.sac.feature.tours.hut.data.SolroVo

import retrofit2.http.GET
import retrofit2.http.Path

interface SolroVoApi {

    @GET("v1/tour/hut/{hutId}")
    suspend fun getSolroVo(@Path("hutId") hutId: Long): SolroVo
}
