/*
 * Makes a scope on the computation dispatcher with a SupervisorJob, so one failing child does not
 * cancel the others.
 */
package modules

import app.navigation.DispatcherSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

object ApplicationScopeFactory {
    @JvmStatic
    fun provide(dispatchers: DispatcherSet): CoroutineScope = CoroutineScope(SupervisorJob() + dispatchers.computation)
}
