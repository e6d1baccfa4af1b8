/*
 * Serves the map library's data and texture requests over one shared OkHttp client. Every request
 * passes through language, authorization, user-agent and base-URL interceptors, is limited per
 * host, and may be answered from a 50 MiB disk cache in the app's cache directory. loadData
 * returns the raw bytes, while loadTexture decodes them into a bitmap texture. Both turn the HTTP
 * outcome or a thrown exception into a LoaderStatus and return the response's etag header on
 * success. Each call runs synchronously on the caller's thread.
 */
package map.model

import android.content.Context
import android.graphics.BitmapFactory
import app.network.AuthorizationInterceptor
import app.network.LanguageHeaderInterceptor
import app.network.NetworkSettings
import io.ralmetra.mapscore.shared.map.loader.DataLoaderResult
import io.ralmetra.mapscore.shared.map.loader.LoaderInterface
import io.ralmetra.mapscore.shared.map.loader.LoaderStatus
import io.ralmetra.mapscore.shared.map.loader.TextureLoaderResult
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import io.ralmetra.mapscore.graphics.BitmapTexture
import io.ralmetra.mapscore.map.loader.ResponseBytes
import network.BaseUrlInterceptor
import network.UserAgentInterceptor
import network.UserAgentProvider
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request

class NetworkLoader(
    context: Context,
    authorizationHeaderInterceptor: AuthorizationInterceptor,
    acceptLanguageHeaderInterceptor: LanguageHeaderInterceptor
) : LoaderInterface() {
    private companion object {
        /**
         * Serves as both the dispatcher's per-host request limit and the pool's idle connection
         * count, keeping the two in step.
         */
        private const val MAX_REQUESTS_PER_HOST = 8
    }

    /**
     * Built once per loader. Interceptors run in the order added, so the base-URL interceptor sees
     * each request after the other three have run.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(acceptLanguageHeaderInterceptor)
        .addInterceptor(authorizationHeaderInterceptor)
        .addInterceptor(UserAgentInterceptor(UserAgentProvider.getUserAgent(context)))
        .addInterceptor(BaseUrlInterceptor(NetworkSettings.API_BASE_URL))
        .connectionPool(
            ConnectionPool(
                maxIdleConnections = MAX_REQUESTS_PER_HOST,
                keepAliveDuration = 5000,
                timeUnit = TimeUnit.MILLISECONDS
            )
        )
        .cache(
            Cache(
                directory = context.cacheDir,
                maxSize = 50L * 1024L * 1024L // 50 MiB
            )
        )
        .dispatcher(Dispatcher().apply {
            maxRequestsPerHost = MAX_REQUESTS_PER_HOST
        })
        .readTimeout(
            20L,
            TimeUnit.SECONDS
        )
        .build()

    override fun loadData(url: String, etag: String?): DataLoaderResult {
        val request = Request.Builder()
            .url(url)
            .build()

        return try {
            // use closes the response even if reading the body throws, and the whole body is read
            // into memory before the status is checked.
            client.newCall(request).execute().use { response ->
                val body = response.body?.bytes()

                if (response.isSuccessful && body != null) {
                    // Only a successful response with a body keeps its etag header; the failure
                    // results carry no bytes and no etag.
                    DataLoaderResult(ResponseBytes(body), response.header("etag"), LoaderStatus.OK, null)
                } else {
                    // Only 404 and 400 get their own status, so a 500, for example, becomes
                    // ERROR_OTHER.
                    when (response.code) {
                        404 -> DataLoaderResult(null, null, LoaderStatus.ERROR_404, null)
                        400 -> DataLoaderResult(null, null, LoaderStatus.ERROR_400, null)
                        else -> DataLoaderResult(null, null, LoaderStatus.ERROR_OTHER, null)
                    }
                }
            }
        } catch (e: SocketTimeoutException) {
            // SocketTimeoutException is caught before the general Exception, so timeouts,
            // including the 20 second read timeout, report ERROR_TIMEOUT rather than
            // ERROR_NETWORK.
            DataLoaderResult(null, null, LoaderStatus.ERROR_TIMEOUT, null)
        } catch (e: Exception) {
            DataLoaderResult(null, null, LoaderStatus.ERROR_NETWORK, null)
        }
    }

    /**
     * Uses the same request, cache and status mapping as loadData and differs only in decoding the
     * body into a bitmap.
     */
    override fun loadTexture(url: String, etag: String?): TextureLoaderResult {
        val request = Request.Builder()
            .url(url)
            .build()

        return try {
            client.newCall(request).execute().use { response ->
                val body = response.body?.bytes()

                if (response.isSuccessful && body != null) {
                    val bmp = BitmapFactory.decodeByteArray(body, 0, body.size)
                    TextureLoaderResult(
                        BitmapTexture(bmp),
                        response.header("etag"),
                        LoaderStatus.OK,
                        null
                    )
                } else {
                    when (response.code) {
                        404 -> TextureLoaderResult(null, null, LoaderStatus.ERROR_404, null)
                        400 -> TextureLoaderResult(null, null, LoaderStatus.ERROR_400, null)
                        else -> TextureLoaderResult(null, null, LoaderStatus.ERROR_OTHER, null)
                    }
                }
            }
        } catch (e: SocketTimeoutException) {
            TextureLoaderResult(null, null, LoaderStatus.ERROR_TIMEOUT, null)
        } catch (e: Exception) {
            TextureLoaderResult(null, null, LoaderStatus.ERROR_NETWORK, null)
        }
    }
}
