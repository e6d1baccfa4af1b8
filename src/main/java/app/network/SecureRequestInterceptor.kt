package app.network

import auth.AuthRepository
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Guards the signed-in part of the API. A request under `secure/` without a signed-in user is
 * answered here with 401 and never sent. Requests of a signed-in user may carry personal or paid
 * content, so they are marked no-store: the shared HTTP cache sits in front of the authorization
 * header and cannot tell users apart.
 */
class SecureRequestInterceptor(
    private val authRepository: AuthRepository,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val loggedIn = authRepository.isLoggedIn()
        if (!loggedIn && request.url.encodedPath.startsWith("/$SECURE_PREFIX")) {
            return Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(401)
                .message("Sign-in required")
                .body("".toResponseBody(null))
                .build()
        }
        if (!loggedIn) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Cache-Control", "no-store").build())
    }

    private companion object {
        const val SECURE_PREFIX = "secure/"
    }
}
