/*
 * Replaces the User-Agent header of each outgoing request with userAgent, which defaults to
 * DEFAULT_USER_AGENT, and passes the rebuilt request down the chain.
 */
package interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sets the User-Agent header of every request.
 */
class UserAgentInterceptor(private val userAgent: String = DEFAULT_USER_AGENT) : Interceptor {
    /**
     * header() replaces any existing User-Agent value instead of adding a second one.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())

    private companion object {
        const val DEFAULT_USER_AGENT = "viadi-sdk-android"
    }
}
