/*
 * Groups a mutable list of risk symbols with a Long validUntil value and an afternoon-bulletin
 * flag.
 */
package ch.sac.shared.map.layers

import java.util.ArrayList

data class SkitourenguruRiskSymbolsOverview(
    var riskSymbols: ArrayList<SkitourenguruRiskSymbol>,
    var validUntil: Long,
    var isAfternoonBulletinActive: Boolean
)
