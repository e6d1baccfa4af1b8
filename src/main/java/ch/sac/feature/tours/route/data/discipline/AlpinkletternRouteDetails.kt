/*
 * Holds the details of an alpine climbing route in a form Moshi can read, and exposes them through
 * KletternDetails by mapping fields whose names differ onto the overridden properties. The
 * additionalInfo property can only be read from composition, and it collects the list of extra
 * info entries for the route.
 */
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
    val descentComment: String?,
    val rockTypeComment: String?,
    val equipmentComment: String?,
    override val elegance: String?,
    val kletternCharacters: Set<KletternCharacter>,
    override val rope: String?,
    val quickDraws: Int,
    val stoppers: Boolean,
    val friends: Boolean,
    override val tradProtection: String?,
    val abseiling: Boolean,
    val footDescent: Boolean,
    val skiApproach: Boolean,
    val glacierEquipment: Boolean,
    override val protection: Int?,

    val altitude: Int?,
    val requirementComment: String?,
    val segments: List<RouteSegment.LinkableRouteSegment>,
    val difficulty: KletternDifficulty,
    val obligatoryDifficulty: KletternDifficulty?,
    val ascentAltitude: Int?,
    val history: String?,
) : KletternDetails() {
    /**
     * These getters forward constructor fields to the names that KletternDetails expects; Moshi
     * uses the constructor names as JSON keys, so renaming one of those fields changes the JSON
     * format, while these overrides keep the shared type unchanged.
     */
    override val characters: Set<KletternCharacter> get() = kletternCharacters
    override val descent: String? get() = descentComment
    override val rockType: String? get() = rockTypeComment
    override val equipment: String? get() = equipmentComment
    override val quickdraws: Int get() = quickDraws
    override val isStoppers: Boolean get() = stoppers
    override val isFriends: Boolean get() = friends
    override val isAbseiling: Boolean get() = abseiling
    override val isFootDescent: Boolean get() = footDescent
    override val isSkiApproach: Boolean get() = skiApproach
    override val isGlacierEquipment: Boolean get() = glacierEquipment

    val additionalInfo: List<AdditionalInfo>
        /**
         * Entries are added in a fixed order: first the results of the three helper calls, then
         * requirement, then history. Requirement and history are added only when they are not
         * blank, so a null value or a value such as " " adds nothing.
         */
        @Composable get() = buildList {
            addAll(elements = this@AlpinkletternRouteDetails.getIconTitleAndTextInfo())
            addAll(elements = getGeneralInfo())
            addAll(elements = getAdditionalInformation())
            requirementComment?.takeIf(String::isNotBlank)?.let { add(AdditionalInfo(R.string.route_additional_information_requirement, it)) }
            history?.takeIf(String::isNotBlank)?.let { add(AdditionalInfo(R.string.route_additional_information_history, it)) }
        }
}
