/*
 * Loads a hut's SolroVo data and its conditions from two remote APIs. Each call runs on the
 * injected IO dispatcher, so callers on the main thread are not blocked.
 */
package app.hut.data

import app.conditions.ConditionsApi
import hut.SolroVoApi
import app.navigation.DispatcherSet
import ch.sac.common.data.models.Conditions
import ch.sac.feature.tours.hut.data.SolroVo
import kotlinx.coroutines.withContext

class SolroVoRepository(
    val solroVoService: SolroVoApi,
    val conditionsService: ConditionsApi,
    val dispatchers: DispatcherSet,
) {

    suspend fun loadSolroVo(hutId: Long): SolroVo {
        return withContext(dispatchers.ioDispatcher) {
            solroVoService.getSolroVo(hutId)
        }
    }

    /**
     * Passes the API's nullable result through unchanged.
     */
    suspend fun loadHutConditions(hutId: Long): Conditions? {
        return withContext(dispatchers.ioDispatcher) {
            conditionsService.getHutConditions(hutId)
        }
    }
}
