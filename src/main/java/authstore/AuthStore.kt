package authstore

import android.content.Context
import app.preferences.UserPreferences
import modules.SharedPreferencesFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import net.openid.appauth.AuthState

/**
 * Holds the AppAuth [AuthState] of the app and keeps it in the app preferences (the auth state
 * entry of [UserPreferences]), so a sign-in survives restarts.
 */
class AuthStore(context: Context) {
    private val preferences = UserPreferences(SharedPreferencesFactory.provide(context))

    private val current = MutableStateFlow(readStored())

    /** The latest state; a new value is emitted on every [write], also for the same object. */
    val state: StateFlow<AuthState> = current.asStateFlow()

    @Synchronized
    fun write(authState: AuthState) {
        preferences.authState = authState
        // AuthState is mutable, so a copy is emitted to make every write visible to collectors.
        current.value = AuthState.jsonDeserialize(authState.jsonSerializeString())
    }

    private fun readStored(): AuthState = try {
        preferences.authState
    } catch (e: org.json.JSONException) {
        AuthState()
    }
}
