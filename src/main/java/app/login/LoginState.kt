package app.login

import android.content.Intent

/**
 * Only isLoading is required; the rest default to logged out, unpaid, with no error.
 */
data class LoginState(
    /**
     * This is used to show the loading UI state.
     */
    val isLoading: Boolean,
    val authRequestIntent: Intent? = null,
    val isLoggedIn: Boolean = false,
    val hasPaidAccount: Boolean = false,
    val exception: Exception? = null,
)
