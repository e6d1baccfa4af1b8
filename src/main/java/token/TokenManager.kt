package token

import android.content.Context
import android.net.Uri
import app.auth2.UserSession
import net.openid.appauth.AuthState

/**
 * The app's registration at the sign-in provider and the reading of the tokens it hands out.
 */
class TokenManager(context: Context) {
    val clientId: String = CLIENT_ID

    val redirectUri: Uri = Uri.parse("$REDIRECT_SCHEME:/oauth2redirect")

    val scopes: List<String> = listOf("openid", "profile", "email", "offline_access")

    /**
     * The signed-in user's session, read from the id token (the JWT carrying the user's claims);
     * null when nobody is signed in.
     */
    fun sessionOf(authState: AuthState): UserSession? {
        if (!authState.isAuthorized) return null
        return (authState.idToken ?: authState.accessToken)?.let { UserSession(it) }
    }

    /** Paid only for a signed-in user whose token names a paid tier. */
    fun hasPaidAccess(authState: AuthState): Boolean = sessionOf(authState)?.hasPaidAccess() ?: false

    companion object {
        const val CLIENT_ID = "sac-app"

        /** The scheme RedirectUriReceiverActivity listens on (see the manifest). */
        const val REDIRECT_SCHEME = "ch.sac.cas"
    }
}
