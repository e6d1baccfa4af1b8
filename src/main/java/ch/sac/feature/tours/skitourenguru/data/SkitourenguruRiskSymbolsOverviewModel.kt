/*
 * Moshi model holding risk symbols, a validity time and an afternoon-bulletin flag, converted into
 * the shared overview type.
 */
package ch.sac.feature.tours.skitourenguru.data

import ch.sac.shared.map.layers.SkitourenguruRiskSymbolsOverview
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SkitourenguruRiskSymbolsOverviewModel(
    var riskSymbols: List<SkitourenguruRiskSymbolModel>,
    var validUntil: Long,
    var isAfternoonBulletinActive: Boolean,
) {
    fun toSharedOverview(): SkitourenguruRiskSymbolsOverview {
        return SkitourenguruRiskSymbolsOverview(
            riskSymbols = riskSymbols.map { it.toSharedRiskSymbol() }.toCollection(ArrayList()),
            validUntil = validUntil,
            isAfternoonBulletinActive = isAfternoonBulletinActive,
        )
    }
}
