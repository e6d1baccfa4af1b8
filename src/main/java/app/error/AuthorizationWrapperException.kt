/*
 * Wraps an AppAuth authorization failure in an IOException, keeping its message and the original
 * exception as cause.
 */
package app.error

import java.io.IOException
import net.openid.appauth.AuthorizationException

class AuthorizationWrapperException(
    val authorizationException: AuthorizationException
) : IOException(authorizationException.message, authorizationException)
