package app.tours.skitourenguru

import ch.sac.feature.tours.skitourenguru.data.SkitourenguruRiskSymbolsOverviewModel
import hm.f_2

interface SkitourenguruApi {

	/**
	 * Suspend call, so it must be invoked from a coroutine.
	 */
	@f_2("v1/skitourenguru/risk_symbols")
	suspend fun fetchRiskSymbols(): SkitourenguruRiskSymbolsOverviewModel

}
