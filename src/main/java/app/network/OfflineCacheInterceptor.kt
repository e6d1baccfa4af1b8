package app.network

import app.offline2.OfflineDataRepository
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Falls back on the data saved for offline use: when a GET request cannot reach the server, the
 * response stored by the offline manager under the same URL is served instead.
 */
class OfflineCacheInterceptor(
    private val offlineDataRepository: OfflineDataRepository,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return try {
            chain.proceed(request)
        } catch (e: IOException) {
            if (request.method != "GET") throw e
            val data = offlineDataRepository.getDataByUrl(request.url.toString()) ?: throw e
            Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(data.toResponseBody(null))
                .build()
        }
    }
}
