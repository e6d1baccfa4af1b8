package app.network

import app.error.AuthorizationWrapperException
import app.navigation.DispatcherSet
import auth.AuthRepository
import kotlin.coroutines.resume
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the bearer access token of the signed-in user, refreshing it first when it has expired.
 * Requests of a signed-out user go out unchanged. A refresh that fails is thrown as
 * [AuthorizationWrapperException], which view models turn into the session-expired prompt.
 */
class AuthorizationInterceptor(
    private val authRepository: AuthRepository,
    private val authorizationService: AuthorizationService,
    private val dispatchers: DispatcherSet,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val current = authRepository.authState.value
        if (!current.isAuthorized || request.header("Authorization") != null) {
            return chain.proceed(request)
        }
        // A refresh changes the state in place, so it works on a copy of the stored one.
        val state = if (current.needsTokenRefresh) AuthState.jsonDeserialize(current.jsonSerializeString()) else current
        val accessToken = runBlocking {
            withContext(dispatchers.ioDispatcher) {
                suspendCancellableCoroutine<Result<String?>> { continuation ->
                    state.performActionWithFreshTokens(authorizationService) { token, _, ex ->
                        continuation.resume(if (ex != null) Result.failure(ex) else Result.success(token))
                    }
                }
            }
        }.getOrElse { throw AuthorizationWrapperException(it as AuthorizationException) }
        // A refresh replaced the tokens inside the copy, so it is stored.
        authRepository.onTokensRefreshed(state)
        val authorized = accessToken?.let {
            request.newBuilder().header("Authorization", "Bearer $it").build()
        } ?: request
        return chain.proceed(authorized)
    }
}
