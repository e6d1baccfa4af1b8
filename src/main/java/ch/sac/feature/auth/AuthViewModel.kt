/*
 * Gives the UI the login and paid-account status, and runs auth and logout work on the IO
 * dispatcher. accountState merges two repository flows into one UserAccountState. It is started
 * eagerly and holds the default UserAccountState() until both flows have emitted. logout splits
 * its work across two scopes: token revocation runs in the application scope, and resetting local
 * data runs in the view-model scope.
 */
package ch.sac.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import auth.AuthRepository
import auth.AuthStateProvider
import auth.UserAccountState

import app.navigation.DispatcherSet
import app.database.UserDatabaseRepository
import app.offline2.OfflineDataRepository
import app.preferences.UserPreferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AuthViewModel(
    private val authRepository: AuthRepository,
    private val userPreferencesRepository: UserPreferences,
    private val userDatabaseRepository: UserDatabaseRepository,
    private val offlineDataRepository: OfflineDataRepository,
    private val applicationScope: CoroutineScope,
    private val dispatchers: DispatcherSet,
) : ViewModel(), AuthStateProvider {

    /**
     * combine emits only after both flows have emitted at least once, so until then collectors see
     * the initial UserAccountState().
     */
    val accountState = combine(
        authRepository.authState,
        authRepository.hasPaidAccountFlow,
    ) { authState, hasPaidAccount ->
        UserAccountState(authState.isAuthorized, hasPaidAccount)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, UserAccountState())

    /**
     * These read from the repository directly, not from accountState.
     */
    override fun hasPaidAccount() = authRepository.hasPaidAccount()

    override fun isLoggedIn() = authRepository.isLoggedIn()

    fun invalidateAuthState() {
        // Runs on the IO dispatcher and is cancelled if the view model is cleared before it
        // finishes.
        viewModelScope.launch(dispatchers.ioDispatcher) {
            authRepository.invalidateAuthState()
        }
    }

    /**
     * Terminates the authentication session and performs related tasks:
     * 1. Token invalidation
     * 2. Tour report disclaimer reset
     * 3. Watchlist reset
     * 4. Optional offline data clearing
     */
    fun logout(clearOfflineData: Boolean) {
        // Invalidate session tokens at application level
        applicationScope.launch(dispatchers.ioDispatcher) {
            // Revoke the refresh token
            authRepository.revokeRefreshToken()
            // Invalidate the App Auth state
            authRepository.invalidateAuthState()
        }
        // Reset application state like disclaimers and watchlists
        viewModelScope.launch(dispatchers.ioDispatcher) {
            // This block runs in viewModelScope and can be cancelled with the view model, while
            // the token work above runs in applicationScope and outlives it; the two launches are
            // not ordered against each other.
            userPreferencesRepository.resetRalneRioDisclaimer()
            userDatabaseRepository.withDatabase {
                // Replaces the watch lists with an empty list inside withDatabase.
                it.resetWatchLists(arrayListOf())
            }
            // Offline data is kept unless the caller asks for it to be cleared.
            if (clearOfflineData) {
                offlineDataRepository.clearOfflineManager()
            }
        }
    }
}
