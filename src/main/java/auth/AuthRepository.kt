package auth

import android.content.Intent
import android.util.Log
import app.auth.AuthRevokeService
import app.navigation.DispatcherSet
import app.network.NetworkSettings
import app.preferences.UserPreferences
import authstore.AuthStore
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.AuthorizationServiceDiscovery
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import retrofit2.Retrofit
import token.TokenManager

/**
 * Sign-in through the OpenID provider (AppAuth, authorization code flow with PKCE), the tokens
 * that come from it and the account state derived from them. The state lives in [AuthStore].
 * Paid access is only what the provider's token says.
 */
class AuthRepository(
    private val userPreferences: UserPreferences,
    private val authorizationService: AuthorizationService,
    private val tokenManager: TokenManager,
    private val httpClient: OkHttpClient,
    private val authStore: AuthStore,
    private val dispatchers: DispatcherSet,
) {
    val authState: StateFlow<AuthState> = authStore.state

    val loggedInFlow: Flow<Boolean> = authState.map { it.isAuthorized }.distinctUntilChanged()

    val hasPaidAccountFlow: Flow<Boolean> =
        authState.map { tokenManager.hasPaidAccess(it) }.distinctUntilChanged()

    private val revokeService = Retrofit.Builder()
        .baseUrl(NetworkSettings.AUTH_BASE_URL)
        .client(httpClient)
        .build()
        .create(AuthRevokeService::class.java)

    fun isLoggedIn(): Boolean = authState.value.isAuthorized

    fun hasPaidAccount(): Boolean = tokenManager.hasPaidAccess(authState.value)

    /**
     * The intent that opens the provider's sign-in page. [forceLogin] asks the provider to show
     * the login form even when it still knows the user; [language] is the page language.
     */
    suspend fun createAuthRequestIntent(forceLogin: Boolean = false, language: String): Intent {
        val request = AuthorizationRequest.Builder(
            serviceConfiguration(),
            tokenManager.clientId,
            ResponseTypeValues.CODE,
            tokenManager.redirectUri
        )
            .setScopes(tokenManager.scopes)
            .setUiLocales(language)
            .apply { if (forceLogin) setPrompt(AuthorizationRequest.Prompt.LOGIN) }
            .build()
        return authorizationService.getAuthorizationRequestIntent(request)
    }

    /** Records the result of the sign-in page, before its code is exchanged. */
    fun updateWithTokenResponse(response: AuthorizationResponse?, exception: AuthorizationException?) {
        if (response == null && exception == null) return
        val state = currentStateCopy()
        state.update(response, exception)
        authStore.write(state)
    }

    /**
     * Exchanges the authorization code for tokens and stores them.
     *
     * @return the id token of the signed-in user, null if the provider sent none
     * @throws AuthorizationException when the provider refuses the code
     */
    suspend fun exchangeCode(response: AuthorizationResponse): String? {
        val tokenResponse = performTokenRequest(response.createTokenExchangeRequest())
        val state = currentStateCopy()
        state.update(tokenResponse, null)
        authStore.write(state)
        return tokenResponse.idToken
    }

    /**
     * Refreshes the tokens when the access token has expired; does nothing when signed out.
     * A refused refresh is stored in the state and thrown.
     */
    suspend fun refreshTokens() {
        val state = currentStateCopy()
        if (!state.isAuthorized || state.refreshToken == null || !state.needsTokenRefresh) return
        try {
            state.update(performTokenRequest(state.createTokenRefreshRequest()), null)
        } catch (e: AuthorizationException) {
            state.update(null as TokenResponse?, e)
            authStore.write(state)
            throw e
        }
        authStore.write(state)
    }

    /** Stores a state whose tokens were refreshed in place (by the authorization interceptor). */
    fun onTokensRefreshed(state: AuthState) {
        if (state.accessToken != authState.value.accessToken) {
            authStore.write(state)
        }
    }

    /**
     * Tells the provider to revoke the refresh token, so it can no longer be used. Failures are
     * only logged: signing out goes on without the provider.
     */
    suspend fun revokeRefreshToken() {
        val refreshToken = authState.value.refreshToken ?: return
        try {
            withContext(dispatchers.ioDispatcher) {
                revokeService.revokeRefreshToken(refreshToken)
            }
        } catch (e: Exception) {
            Log.w(TAG, "Revoking the refresh token failed", e)
        }
    }

    /** Signs out locally: drops every token and keeps only the provider's configuration. */
    suspend fun invalidateAuthState() {
        val configuration = authState.value.authorizationServiceConfiguration
        authStore.write(configuration?.let { AuthState(it) } ?: AuthState())
    }

    private fun currentStateCopy(): AuthState =
        AuthState.jsonDeserialize(authState.value.jsonSerializeString())

    /** The provider's endpoints, read once from its discovery document and then kept in the state. */
    private suspend fun serviceConfiguration(): AuthorizationServiceConfiguration {
        authState.value.authorizationServiceConfiguration?.let { return it }
        val configuration = withContext(dispatchers.ioDispatcher) {
            val request = Request.Builder()
                .url(NetworkSettings.AUTH_BASE_URL + DISCOVERY_PATH)
                .build()
            httpClient.newCall(request).execute().use { response ->
                val body = response.body?.string()
                if (!response.isSuccessful || body == null) {
                    throw AuthorizationException.fromTemplate(
                        AuthorizationException.GeneralErrors.NETWORK_ERROR,
                        IllegalStateException("Discovery failed with HTTP ${response.code}")
                    )
                }
                AuthorizationServiceConfiguration(AuthorizationServiceDiscovery(JSONObject(body)))
            }
        }
        authStore.write(AuthState(configuration))
        return configuration
    }

    private suspend fun performTokenRequest(request: TokenRequest): TokenResponse =
        suspendCancellableCoroutine { continuation ->
            authorizationService.performTokenRequest(request) { response, exception ->
                when {
                    response != null -> continuation.resume(response)
                    else -> continuation.resumeWithException(
                        exception ?: AuthorizationException.GeneralErrors.SERVER_ERROR
                    )
                }
            }
        }

    private companion object {
        const val TAG = "AuthRepository"
        const val DISCOVERY_PATH = ".well-known/openid-configuration"
    }
}
