/*
 * Declares Retrofit suspend endpoints for creating, reading, updating and deleting reports under
 * v1/report, and for attaching or removing a report's images. createReport returns the new report
 * id, which the other calls take as their reportId path value. Calls returning Response<Unit>
 * expose only the HTTP status.
 */
package app.ralnerio.network

import ch.sac.feature.ralnerio.network.RalneRioDto
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface RalneRioApi {
    @POST("v1/report")
    suspend fun createReport(@Body ralneRio: RalneRioDto): Long

    @GET("v1/report/{reportId}")
    suspend fun getReport(@Path("reportId") reportId: Long): RalneRioDto

    @PUT("v1/report/{reportId}")
    suspend fun updateReport(@Path("reportId") reportId: Long, @Body ralneRio: RalneRioDto): Response<Unit>

    @DELETE("v1/report/{reportId}")
    suspend fun deleteReport(@Path("reportId") reportId: Long): Response<Unit>

    @POST("v1/report/{reportId}/image")
    suspend fun uploadImage(@Path("reportId") id: Long, @Body image: RequestBody): Response<Unit>

    @DELETE("v1/report/{reportId}/image/{imageId}")
    suspend fun deleteImage(@Path("reportId") reportId: Long, @Path("imageId") imageId: Long): Response<Unit>

}
