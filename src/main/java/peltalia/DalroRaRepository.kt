/*
 * Fetches area details and area lists from DalroRaService, running each call on the IO dispatcher
 * and choosing the service endpoint by DalroRaType.
 */
package peltalia

import app.navigation.DispatcherSet
import ch.sac.feature.tours.dalrora.data.DalroRaDetail
import ch.sac.shared.database.DalroRaLocation
import ch.sac.shared.map.layers.DalroRaType
import kotlinx.coroutines.withContext
import dalrora.api.DalroRaService

class DalroRaRepository(
    private val dalroRaService: DalroRaService,
    private val dispatchers: DispatcherSet
) {

    suspend fun getDalroRaDetail(areaId: Int, type: DalroRaType): DalroRaDetail {
        // withContext runs the service call on the IO dispatcher and resumes the caller with its
        // result.
        return withContext(dispatchers.ioDispatcher) {
            // This when is exhaustive over DalroRaType, so a new type will not compile
            // until both functions map it.
            when (type) {
                DalroRaType.SITUATION_WARNING -> dalroRaService.getSituationWarningMarker(areaId)
                DalroRaType.PROTECTION_RULE -> dalroRaService.getProtectionRuleMarker(areaId)
            }
        }
    }

    suspend fun getProtectionAreas(type: DalroRaType): List<DalroRaLocation> {
        return withContext(dispatchers.ioDispatcher) {
            // Each type maps to its own overview endpoint and returns the matching list from that
            // response.
            when (type) {
                DalroRaType.SITUATION_WARNING -> dalroRaService.getSituationWarningOverview().situationWarnings
                DalroRaType.PROTECTION_RULE -> dalroRaService.getProtectionRulesOverview().protectionRules
            }
        }
    }
}
