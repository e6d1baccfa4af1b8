/*
 * Builds a DeparturesModule around the transit client, using the I/O dispatcher of the given set.
 */
package modules

import app.navigation.DispatcherSet
import departures.data.DeparturesModule
import sdk.ViadiSdk

object DeparturesRepositoryFactory {
    @JvmStatic
    fun provide(transitClient: ViadiSdk, dispatchers: DispatcherSet): DeparturesModule =
        DeparturesModule(transitClient, dispatchers.ioDispatcher)
}
