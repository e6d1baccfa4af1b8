/*
 * Moshi model for one risk symbol with an id, position and risk value, converted into the shared
 * map-layer symbol together with its position.
 */
package ch.sac.feature.tours.skitourenguru.data

import ch.sac.shared.map.layers.SkitourenguruRiskSymbol
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SkitourenguruRiskSymbolModel(
    var id: Long,
    var position: SkitourenguruLv95CoordinateModel,
    var risk: Float,
) {
    fun toSharedRiskSymbol(): SkitourenguruRiskSymbol {
        return SkitourenguruRiskSymbol(
            id = id,
            position = position.toSharedCoordinate(),
            risk = risk,
        )
    }
}
