/*
 * Supplies an anonymous SchedulerInterface subclass that overrides nothing, so the base class's
 * behaviour applies.
 */
package modules

import io.ralmetra.mapscore.shared.map.scheduling.SchedulerInterface
import kotlinx.coroutines.CoroutineScope

object SchedulerInterfaceFactory {
    @JvmStatic
    fun provide(scope: CoroutineScope): SchedulerInterface = object : SchedulerInterface() {}
}
