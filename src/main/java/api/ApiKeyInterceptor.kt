package api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the transit API key with every request; an empty key sends no header.
 */
class ApiKeyInterceptor(private val apiKey: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (apiKey.isEmpty()) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header("X-API-Key", apiKey).build())
    }
}
