package ch.sac.feature.tours.route.data.discipline

import androidx.compose.runtime.Composable
import ch.sac.feature.tours.route.data.RouteSegment
import ch.sac.shared.database.KletternCharacter
import ch.sac.shared.database.KletternDifficulty
import ch.sac_cas.R
import com.squareup.moshi.JsonClass
import app.route.details.AdditionalInfo
import app.route.details.KletternDetails

@JsonClass(generateAdapter = true)
data class AlpinkletternRouteDetails(
    override val descentComment: String?,
    override val rockTypeComment: String?,
    override val equipmentComment: String?,
    override val elegance: String?,
    override val kletternCharacters: Set<KletternCharacter>,
    override val rope: String?,
    override val quickDraws: Int,
    override val stoppers: Boolean,
    override val friends: Boolean,
    override val tradProtection: String?,
    override val abseiling: Boolean,
    override val footDescent: Boolean,
    override val skiApproach: Boolean,
    override val glacierEquipment: Boolean,
    override val protection: Int?,

    override val altitude: Int?,
    val requirementComment: String?,
    val segments: List<RouteSegment.LinkableRouteSegment>,
    val difficulty: KletternDifficulty,
    val obligatoryDifficulty: KletternDifficulty?,
    val ascentAltitude: Int?,
    val history: String?,
) : KletternDetails() {
    /**
     * The list is rebuilt on every read during composition; nothing is cached.
     */
    override val additionalInfo: List<AdditionalInfo>
        /**
         * Entry order is fixed: icon info, then common info, then additional information, with
         * requirement and history last.
         */
        @Composable get() = buildList {
            addAll(elements = this@AlpinkletternRouteDetails.getIconTitleAndTextInfo())
            addAll(elements = commonInfo())
            addAll(elements = additionalInformation)
            // A null or blank comment adds no entry, so whitespace-only text never shows as an
            // empty row.
            requirementComment?.takeIf(String::isNotBlank)?.let { add(AdditionalInfo(R.string.route_additional_information_requirement, it)) }
            history?.takeIf(String::isNotBlank)?.let { add(AdditionalInfo(R.string.route_additional_information_history, it)) }
        }
}
