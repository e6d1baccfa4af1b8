/*
 * Retrofit endpoint that loads the overview of risk symbols as one model.
 */
package app.tours.skitourenguru

import ch.sac.feature.tours.skitourenguru.data.SkitourenguruRiskSymbolsOverviewModel
import retrofit2.http.GET

internal interface SkitourenguruApi {

	@GET("v1/skitourenguru/risk_symbols")
	suspend fun fetchRiskSymbols(): SkitourenguruRiskSymbolsOverviewModel

}
