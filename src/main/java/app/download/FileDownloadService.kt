package app.download

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Retrofit service for downloading files.
 *
 * The @Streaming annotation allows data to be received as a stream instead of
 * loading the entire body into memory.
 */
interface FileDownloadService {

    /**
     * Downloads a file from the given URL.
     *
     * @param fileUrl The complete URL of the file to download.
     * The `@Url` annotation allows Retrofit to use this full URL,
     * overriding the `baseUrl` set in the Retrofit client instance.
     * @return A Response object containing the ResponseBody.
     */
    @Streaming
    @GET
    suspend fun downloadFile(@Url fileUrl: String): Response<ResponseBody>
}
