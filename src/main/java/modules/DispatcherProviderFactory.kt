/*
 * Bundles the standard IO, Default and Main dispatchers into one DispatcherSet.
 */
package modules

import app.navigation.DispatcherSet
import kotlinx.coroutines.Dispatchers

object DispatcherProviderFactory {
    @JvmStatic
    fun provide(): DispatcherSet = DispatcherSet(Dispatchers.IO, Dispatchers.Default, Dispatchers.Main)
}
