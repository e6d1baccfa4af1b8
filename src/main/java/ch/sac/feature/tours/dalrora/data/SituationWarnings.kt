/*
 * Moshi model of a JSON object holding a situationWarnings list of locations.
 */
package ch.sac.feature.tours.dalrora.data

import ch.sac.shared.database.DalroRaLocation
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SituationWarnings(
    val situationWarnings: List<DalroRaLocation>
)
