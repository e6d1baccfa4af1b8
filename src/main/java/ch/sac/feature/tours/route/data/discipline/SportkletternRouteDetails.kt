/*
 * Holds the sport-climbing route details that Moshi decodes from JSON, and exposes them through
 * the KletternDetails base type. Getters map this class's own field names onto the base-class
 * property names. getAdditionalInfo is composable: it builds the display rows from getGeneralInfo,
 * getIconTitleAndTextInfo and getAdditionalInformation. It then appends three yes-or-dash
 * infrastructure rows and an optional child-friendliness row. The concatenation order of those
 * groups decides what is shown first.
 */
package ch.sac.feature.tours.route.data.discipline

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ch.sac.feature.tours.route.data.RouteSegment
import ch.sac.shared.database.KletternCharacter
import ch.sac_cas.R
import com.squareup.moshi.JsonClass
import app.route.details.AdditionalInfo
import app.route.details.KletternDetails
import app.theme.DisciplineColorPalette
import app.theme.DisciplineTextStyles

/**
 * Specific route details for the discipline sportklettern.
 *
 * @param descentComment                  comment on how to descent.
 * @param rockTypeComment                 comment about the rock type.
 * @param equipmentComment                comment about the necessary equipment.
 * @param elegance                        rating for elegance, Beispiel "Eleganz: Fliessende Abfolgen -> '****'"
 * @param kletternCharacters              set of character -> classical, brutal, Acrobatic movements, balanced, delicate, crimping, pulling up
 * @param childFriendliness               rating Kinderfreundlichkeit of the route "kindertauglich"
 * @param difficulties                    difficulty
 * @param segments                        segments of the route
 * @param rainSheltered                   infrastructure -> "regengeschützt"
 * @param childFriendlyTerrain            infrastructure -> "kinderfreundliches Gelaende"
 * @param childFriendlyRoutes             infrastructure -> "kindertaugliche Routen"
 */
@JsonClass(generateAdapter = true)
data class SportkletternRouteDetails(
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
    val childFriendliness: String?,
    val difficulties: SportkletternDifficulties?,
    val segments: List<RouteSegment.SportkletternRouteSegment>,
    val childFriendlyRoutes: Boolean,
    val childFriendlyTerrain: Boolean,
    val rainSheltered: Boolean,
) : KletternDetails() {

  /**
   * Each override passes a constructor field through under the base-class name; for example,
   * descentComment is read as descent. Renaming a constructor field would also change the JSON key
   * Moshi expects.
   */
  override val descent: String? get() = descentComment

  override val rockType: String? get() = rockTypeComment

  override val equipment: String? get() = equipmentComment

  /**
   * The constructor field is quickDraws with a capital D, while the base property is quickdraws.
   * Both spellings are needed, one for the JSON and one for the override.
   */
  override val quickdraws: Int get() = quickDraws

  override val isAbseiling: Boolean get() = abseiling

  override val isFootDescent: Boolean get() = footDescent

  override val isFriends: Boolean get() = friends

  override val isGlacierEquipment: Boolean get() = glacierEquipment

  override val characters: Set<KletternCharacter> get() = kletternCharacters

  override val isSkiApproach: Boolean get() = skiApproach

  override val isStoppers: Boolean get() = stoppers

  /**
   * This must be called from a composition, because the rows resolve localized text through
   * stringResource.
   */
  @Composable
  fun getAdditionalInfo(): List<AdditionalInfo> {
    // The three lists are copied into mutable ones so that rows can be appended without touching
    // what the helpers returned.
    val additionalInfoList = getGeneralInfo().toMutableList()
    val additionalTitleAndIconWithTextInfoList = getIconTitleAndTextInfo().toMutableList()
    val additionalTitleAndContentInfoList = getAdditionalInformation().toMutableList()
    // Each infrastructure row shows the localized yes label when the flag is true and a literal
    // "-" otherwise. The label and icon use the discipline's primary style and tint.
    additionalTitleAndIconWithTextInfoList.add(
        AdditionalInfo(labelId = R.string.route_klettern_rain_sheltered,
            text = if (this.rainSheltered) stringResource(id = R.string.label_yes) else "-",
            labelTextStyle = DisciplineTextStyles.withColor(DisciplineTextStyles.primary(), DisciplineColorPalette.primary()),
            iconId = R.drawable.ic_climbing_rain_sheltered,
            iconTint = DisciplineColorPalette.primary())
    )
    additionalTitleAndIconWithTextInfoList.add(
        AdditionalInfo(labelId = R.string.route_klettern_child_friendly_terrain,
            text = if (this.childFriendlyTerrain) stringResource(id = R.string.label_yes) else "-",
            labelTextStyle = DisciplineTextStyles.withColor(DisciplineTextStyles.primary(), DisciplineColorPalette.primary()),
            iconId = R.drawable.ic_climbing_child_friendly_terrain,
            iconTint = DisciplineColorPalette.primary())
    )
    additionalTitleAndIconWithTextInfoList.add(
        AdditionalInfo(labelId = R.string.route_klettern_child_friendly_routes,
            text = if (this.childFriendlyRoutes) stringResource(id = R.string.label_yes) else "-",
            labelTextStyle = DisciplineTextStyles.withColor(DisciplineTextStyles.primary(), DisciplineColorPalette.primary()),
            iconId = R.drawable.ic_climbing_child_friendly_routes,
            iconTint = DisciplineColorPalette.primary())
    )
    // The child-friendliness row is added only for real text; null, "" or "   " produce no row.
    if (!this.childFriendliness.isNullOrBlank()) {
      additionalTitleAndContentInfoList.add(
          AdditionalInfo(R.string.route_additional_information_child_friendliness, this.childFriendliness)
      )
    }


    // Rows appear in this order: general info first, then icon rows ending with rain sheltered,
    // child-friendly terrain and child-friendly routes, then title-and-content rows with child
    // friendliness last when present.
    return additionalInfoList + additionalTitleAndIconWithTextInfoList + additionalTitleAndContentInfoList
  }
}
