/*
 * Creates a new AuthStore from the given context on each call.
 */
package modules

import android.content.Context
import authstore.AuthStore

object AuthStoreFactory {
    @JvmStatic
    fun provide(context: Context): AuthStore = AuthStore(context)
}
