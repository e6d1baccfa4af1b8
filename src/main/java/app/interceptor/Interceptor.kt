/*
 * Suspending interceptor contract whose chain exposes the request and a connection that may be
 * null.
 */
package app.interceptor

import okhttp3.Connection
import okhttp3.Request
import okhttp3.Response

interface Interceptor {
    suspend fun intercept(chain: Chain): Response

    interface Chain {
        fun getRequest(): Request
        fun getConnection(): Connection?
    }
}
