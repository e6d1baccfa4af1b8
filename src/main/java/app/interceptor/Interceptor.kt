package app.interceptor

import app.connection.Connection
import app.request.Request
import app.request.Response

interface Interceptor {
    suspend fun intercept(chain: Chain): Response

    interface Chain {
        fun getRequest(): Request
        /**
         * Connection may be null, so interceptors must handle its absence.
         */
        fun getConnection(): Connection?
    }
}
