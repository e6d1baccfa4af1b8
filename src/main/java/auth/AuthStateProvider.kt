/*
 * Read-only queries of whether the user is signed in and paid.
 */
package auth

interface AuthStateProvider {
    fun hasPaidAccount(): Boolean

    fun isLoggedIn(): Boolean
}
