/*
 * Builds the HTTP client for the SDK's API and turns 400 error bodies into typed results. The
 * Builder assembles an OkHttp client from a shared cache, a user-agent interceptor and an API-key
 * interceptor. It then hands that client, with the chosen environment, to the private constructor,
 * which sets up Moshi and Retrofit. Callers get service interfaces from createService and wrap
 * suspend calls in requestWithErrorParsing, which decodes errors through parseErrorResponse using
 * the same Moshi instance.
 */
package sdk

import android.content.Context
import app.cache.HttpCache
import app.model.transport.LocationType
import app.model.transport.ProductType
import app.model.transport.RouteSegmentType
import ch.ubique.viadi.sdk.core.model.ErrorResponse
import ch.ubique.viadi.sdk.core.model.adapter.ErrorCodeAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import interceptor.UserAgentInterceptor
import java.io.File
import api.ApiKeyInterceptor
import api.ApiResult
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class ViadiSdk private constructor(
    private val environment: Environment,
    private val okHttpClient: OkHttpClient
) {
    /**
     * Each registered enum adapter maps an unrecognized JSON value to the UNKNOWN constant instead
     * of failing, so new server values do not break parsing.
     */
    private val moshi: Moshi = Moshi.Builder()
        .add(
            ProductType::class.java,
            EnumJsonAdapter.create(ProductType::class.java)
                .withUnknownFallback(ProductType.UNKNOWN)
        )
        .add(
            LocationType::class.java,
            EnumJsonAdapter.create(LocationType::class.java)
                .withUnknownFallback(LocationType.UNKNOWN)
        )
        .add(
            RouteSegmentType::class.java,
            EnumJsonAdapter.create(RouteSegmentType::class.java)
                .withUnknownFallback(RouteSegmentType.UNKNOWN)
        )
        .add(ErrorCodeAdapter())
        .build()
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(environment.baseUrl)
        .client(okHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

    /**
     * Retrofit creates an implementation of the given interface, bound to the environment's base
     * URL and the configured client.
     */
    fun <T> createService(serviceClass: Class<T>): T = retrofit.create(serviceClass)

    fun parseErrorResponse(response: Response<*>?): ErrorResponse? {
        if (response == null) {
            return null
        }

        // Only status 400 is parsed; any other code, or a 400 with no error body, yields null.
        // Reading the body with string() consumes it.
        return if (response.code() == 400) {
            response.errorBody()?.let {
                moshi.adapter(ErrorResponse::class.java).fromJson(it.string())
            }
        } else {
            null
        }
    }

    // Turns a 400 response with a parsable error body into ApiResult.Error; other failures are rethrown
    suspend fun <T> requestWithErrorParsing(request: suspend () -> T): ApiResult<T> {
        return try {
            // Exceptions other than HttpException propagate unchanged.
            ApiResult.Success(request())
        } catch (e: HttpException) {
            if (e.code() == 400) {
                val errorResponse = parseErrorResponse(e.response())
                if (errorResponse != null) {
                    ApiResult.Error(errorResponse)
                } else {
                    throw e
                }
            } else {
                throw e
            }
        }
    }

    companion object {
        private var cache: HttpCache? = null

        // Shared 50 MB cache in the app's cache directory
        private fun getOrCreateCache(context: Context): HttpCache {
            return cache ?: run {
                // 50L * 1024L * 1024L is 52,428,800 bytes. Once the cache is set, later builders
                // reuse this instance and its directory even if they are given a different
                // context.
                val newCache = HttpCache(File(context.cacheDir, "viadi"), 50L * 1024L * 1024L)
                cache = newCache
                newCache
            }
        }
    }

    class Builder(context: Context, apiKey: String) {
        private val cache: HttpCache = getOrCreateCache(context)
        private val credentials: ApiKeyInterceptor = ApiKeyInterceptor(apiKey)
        private var environment: Environment = Environment.PROD
        private var userAgentInterceptor: UserAgentInterceptor = UserAgentInterceptor()
        /**
         * Declared after cache, credentials and userAgentInterceptor because property initializers
         * run in declaration order and buildOkHttpClient reads all three.
         */
        private var okHttpClient: OkHttpClient = buildOkHttpClient()

        private fun buildOkHttpClient(): OkHttpClient {
            // Application interceptors run in the order they were added: cache, then user agent,
            // then API key.
            return OkHttpClient.Builder()
                .addInterceptor(cache)
                .addInterceptor(userAgentInterceptor)
                .addInterceptor(credentials)
                .build()
        }

        /**
         * The environment is read only in build, so it may be set at any point before that call.
         */
        fun setEnvironment(environment: Environment): Builder {
            this.environment = environment
            return this
        }

        fun setUserAgent(userAgent: String): Builder {
            userAgentInterceptor = UserAgentInterceptor(userAgent)

            // Replace the previous user agent interceptor with the new one
            val builder = okHttpClient.newBuilder()
            // After this swap the new user-agent interceptor sits last, after the API-key
            // interceptor, instead of in its original second place.
            builder.interceptors().removeAll { it is UserAgentInterceptor }
            builder.addInterceptor(userAgentInterceptor)
            okHttpClient = builder.build()

            return this
        }

        fun build(): ViadiSdk {
            return ViadiSdk(
                environment = environment,
                okHttpClient = okHttpClient
            )
        }
    }
}
