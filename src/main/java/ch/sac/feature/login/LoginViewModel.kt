package ch.sac.feature.login

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AuthRepository
import ch.sac.feature.profile.data.UserProfile
import ch.sac_cas.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.login.LoginState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import app.offline2.OfflineDataRepository
import app.preferences.UserPreferences
import app.auth2.UserSession
import app.navigation.DispatcherSet
import app.navigation.ValueHolder

class LoginViewModel(
    context: Context,
    private val authRepository: AuthRepository,
    private val userPreferencesRepository: UserPreferences,
    private val offlineDataRepository: OfflineDataRepository,
    private val dispatchers: DispatcherSet,
) : ViewModel() {

    private val languageKey =
        userPreferencesRepository.appLanguageKey ?: context.getString(R.string.language_key)

    private val uiState = MutableStateFlow(LoginState(isLoading = true))
    val uiStateFlow = uiState.asStateFlow()
    private val loggedInState = ValueHolder<Boolean>()
    val loggedInFlow = loggedInState.asFlow()

    init {
        viewModelScope.launch {
            // combine emits only once both flows have emitted, so isLoading stays true until then.
            authRepository.loggedInFlow.combine(authRepository.hasPaidAccountFlow) { loggedIn, hasPaidAccount ->
                uiState.update {
                    it.copy(
                        isLoading = false,
                        isLoggedIn = loggedIn,
                        hasPaidAccount = hasPaidAccount,
                        exception = null
                    )
                }
                loggedInState.emit(loggedIn)
            }.collect()
        }
        // Runs alongside the collector above. Both write isLoading, so it reflects whichever
        // updated last.
        createAuthRequestIntent()
    }

    /**
     * When the user log in with a different account, it is important to clear the cache of the previous user,
     * especially the offline data.
     *
     * @param previousEmail The email used for the last successful authentication.
     * @param idToken The id token (JWT) representing the current email.
     */
    private fun applyProfileFromToken(
        previousEmail: String?,
        idToken: String,
    ) {
        // When the token yields no profile, neither the offline data nor the stored email changes.
        UserSession(idToken).getUserProfile()?.let {
            // A null previousEmail (no earlier login) never matches, so the first login also
            // clears offline data.
            if (previousEmail != it.email) {
                offlineDataRepository.clearOfflineManager()
            }
            userPreferencesRepository.lastLoginEmail = it.email
        }
    }

    fun createAuthRequestIntent(forceLogin: Boolean = false) {
        uiState.update { it.copy(isLoading = true, exception = null) }
        viewModelScope.launch(dispatchers.ioDispatcher) {
            try {
                val intent =
                    authRepository.createAuthRequestIntent(
                        forceLogin = forceLogin,
                        language = languageKey
                    )
                uiState.update {
                    it.copy(isLoading = false, authRequestIntent = intent, exception = null)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(ex)
                uiState.update {
                    it.copy(
                        isLoading = false,
                        exception = ex
                    )
                }
            }
        }
    }

    /**
     * Called with the result of the authorization flow. At this stage, we expect to
     * have a non-null authorizationCode or authorizationException.
     *
     * @param response The authorization response containing the authorization code.
     * @param exception The authorization exception, if any.
     */
    fun onAuthenticationResult(
        response: AuthorizationResponse?,
        exception: AuthorizationException?,
    ) {
        uiState.update { it.copy(isLoading = true, exception = null) }

        // Hand the authorization result to the auth repository before the code is exchanged.
        authRepository.updateWithTokenResponse(response, exception)

        // An authorization code takes precedence over an exception. With neither, a generic error
        // is reported.
        if (response?.authorizationCode != null) {
            viewModelScope.launch {
                try {
                    // Read before applyProfileFromToken overwrites the stored email with the new
                    // one.
                    val previousEmail = userPreferencesRepository.lastLoginEmail
                    // This path never resets isLoading. Only the init collector clears it when the
                    // auth flows emit. A null idToken leaves the profile untouched.
                    authRepository.exchangeCode(response)?.let { idToken ->
                        applyProfileFromToken(previousEmail, idToken)
                    }
                } catch (ex: AuthorizationException) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    uiState.update {
                        it.copy(
                            isLoading = false,
                            exception = ex
                        )
                    }
                }
            }
        } else if (exception != null) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            uiState.update { it.copy(isLoading = false, exception = exception) }
        } else {
            uiState.update {
                it.copy(
                    isLoading = false,
                    exception = IllegalStateException("Authorization flow failed")
                )
            }
        }
    }

    fun refreshToken() {
        viewModelScope.launch {
            try {
                // Failures are only logged and recorded. uiState is not changed.
                authRepository.refreshTokens()
            } catch (ex: Exception) {
                ex.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
    }
}
