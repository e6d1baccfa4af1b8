/*
 * Creates a new TokenManager for the given context on each call.
 */
package modules

import android.content.Context
import token.TokenManager

object TokenManagerFactory {
    @JvmStatic
    fun provide(context: Context): TokenManager = TokenManager(context)
}
