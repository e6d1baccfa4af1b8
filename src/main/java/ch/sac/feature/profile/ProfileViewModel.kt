/*
 * Holds the profile screen's state as a ViewState stream. On creation it first publishes a profile
 * from repository.loadProfileFromToken() when that returns one, then asks the backend for a fresh
 * one. Collectors read profileFlow, which starts as Loading and moves to Success or Error, and a
 * backend failure only turns into Error while no profile is already shown.
 */
package ch.sac.feature.profile

import androidx.lifecycle.viewModelScope
import auth.AuthRepository
import app.profile.ProfileRepository
import ch.sac.feature.profile.data.UserProfile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.ui.BaseViewModel
import app.viewstate.ViewState

class ProfileViewModel(
    private val authRepository: AuthRepository,
    private val repository: ProfileRepository
) : BaseViewModel() {

    private val profileState = MutableStateFlow<ViewState<UserProfile>>(ViewState.Loading())
    val profileFlow: StateFlow<ViewState<UserProfile>> = profileState.asStateFlow()

    init {
        // Show the locally available profile first, if there is one
        viewModelScope.launch {
            repository.loadProfileFromToken()?.let { cached ->
                profileState.value = ViewState.Success(cached)
            }
        }
        // Then refresh from the backend
        loadUserProfile()
    }

    fun loadUserProfile() {
        // When logged out nothing is launched, so the state stays Loading unless a cached profile
        // was published.
        if (!authRepository.isLoggedIn()) return
        viewModelScope.launch {
            try {
                val profile = repository.loadUserProfileFromBackend()
                profileState.value = ViewState.Success(profile)
            } catch (e: Exception) {
                handleError(e)
                // Keep an already shown profile instead of replacing it with the error
                if (profileFlow.value !is ViewState.Success) {
                    profileState.value = ViewState.Error(e)
                }
            }
        }
    }
}
