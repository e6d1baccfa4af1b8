/*
 * Supplies the user profile either from the backend, fetched on the I/O dispatcher, or from the
 * current access token without a network call.
 */
package app.profile

import app.auth2.UserSession
import app.navigation.DispatcherSet
import app.user.api.UserApi
import auth.AuthRepository
import ch.sac.feature.profile.data.UserProfile
import kotlinx.coroutines.withContext

class ProfileRepository(
    private val authRepository: AuthRepository,
    private val profileService: UserApi,
    private val dispatchers: DispatcherSet,
) {
    suspend fun loadUserProfileFromBackend(): UserProfile {
        return withContext(dispatchers.ioDispatcher) {
            profileService.fetchUserProfile()
        }
    }

    /**
     * Returns null when the auth state holds no access token.
     */
    fun loadProfileFromToken(): UserProfile? {
        return authRepository.authState.value.accessToken?.let {
            UserSession(it).getUserProfile()
        }
    }
}
