package skitourenguru

import app.navigation.DispatcherSet
import app.tours.skitourenguru.SkitourenguruApi
import ch.sac.feature.tours.skitourenguru.data.SkitourenguruRiskSymbolsOverviewModel
import kotlinx.coroutines.withContext

/**
 * Loads the avalanche risk symbols the map shows on the Skitourenguru layer.
 */
class SkitourenguruRepository internal constructor(
    private val api: SkitourenguruApi,
    private val dispatchers: DispatcherSet,
) {
    internal suspend fun getRiskSymbols(): SkitourenguruRiskSymbolsOverviewModel = withContext(dispatchers.ioDispatcher) {
        api.fetchRiskSymbols()
    }
}
