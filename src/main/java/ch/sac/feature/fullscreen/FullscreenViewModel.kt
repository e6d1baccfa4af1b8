/*
 * Keeps a fullscreen on/off flag as an observable StateFlow and writes each change to the
 * SavedStateHandle, so the value outlives process recreation; toggleFullscreen flips the flag
 * through setFullscreen, the one write path.
 */
package ch.sac.feature.fullscreen

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FullscreenViewModel(
    private val savedState: SavedStateHandle,
) : ViewModel() {

    private val fullscreenMutableState: MutableStateFlow<Boolean> =
        MutableStateFlow(savedState.get<Boolean>(STATE_IS_IN_FULLSCREEN_MODE) ?: false)

    val fullscreenState: StateFlow<Boolean> = fullscreenMutableState.asStateFlow()

    fun setFullscreen(fullscreen: Boolean) {
        fullscreenMutableState.value = fullscreen
        savedState[STATE_IS_IN_FULLSCREEN_MODE] = fullscreen
    }

    fun toggleFullscreen() {
        setFullscreen(!fullscreenState.value)
    }

    companion object {
        private const val STATE_IS_IN_FULLSCREEN_MODE = "STATE_IS_IN_FULLSCREEN_MODE"
    }
}
