package session

import android.content.Context
import androidx.core.content.edit

/**
 * Remembers whether the user is in the middle of signing in again after the session expired
 * (the REFRESH_LOGIN flow), and how that ended. Kept in preferences, so every instance agrees.
 */
class SessionStore(context: Context) {
    private val preferences = context.getSharedPreferences("session_store", Context.MODE_PRIVATE)

    val isRefreshLoginInProgress: Boolean
        get() = preferences.getBoolean(KEY_REFRESH_LOGIN_IN_PROGRESS, false)

    /** Whether the last refresh login ended signed in; null before the first one. */
    val lastRefreshLoginSucceeded: Boolean?
        get() = if (preferences.contains(KEY_REFRESH_LOGIN_SUCCEEDED)) {
            preferences.getBoolean(KEY_REFRESH_LOGIN_SUCCEEDED, false)
        } else null

    fun onRefreshLoginStarted() {
        preferences.edit { putBoolean(KEY_REFRESH_LOGIN_IN_PROGRESS, true) }
    }

    fun onRefreshLoginFinished(success: Boolean) {
        preferences.edit {
            putBoolean(KEY_REFRESH_LOGIN_IN_PROGRESS, false)
            putBoolean(KEY_REFRESH_LOGIN_SUCCEEDED, success)
        }
    }

    private companion object {
        const val KEY_REFRESH_LOGIN_IN_PROGRESS = "KEY_REFRESH_LOGIN_IN_PROGRESS"
        const val KEY_REFRESH_LOGIN_SUCCEEDED = "KEY_REFRESH_LOGIN_SUCCEEDED"
    }
}
