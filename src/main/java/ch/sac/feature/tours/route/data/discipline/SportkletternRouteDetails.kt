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
    override val descentComment: String?,
    override val rockTypeComment: String?,
    override val equipmentComment: String?,
    override val elegance: String?,
    val kletternCharacters: Set<KletternCharacter>,
    override val rope: String?,
    override val quickDraws: Int,
    val stoppers: Boolean,
    val friends: Boolean,
    override val tradProtection: String?,
    val abseiling: Boolean,
    val footDescent: Boolean,
    val skiApproach: Boolean,
    val glacierEquipment: Boolean,
    override val protection: Int?,
    override val altitude: Int?,
    val childFriendliness: String?,
    val difficulties: SportkletternDifficulties?,
    val segments: List<RouteSegment.SportkletternRouteSegment>,
    val childFriendlyRoutes: Boolean,
    val childFriendlyTerrain: Boolean,
    val rainSheltered: Boolean,
) : KletternDetails() {

  override fun isAbseiling(): Boolean = abseiling

  override fun isFootDescent(): Boolean = footDescent

  override fun isFriends(): Boolean = friends

  override fun isGlacierEquipment(): Boolean = glacierEquipment

  override fun getCharacters(): Set<KletternCharacter> = kletternCharacters

  override fun isSkiApproach(): Boolean = skiApproach

  override fun isStoppers(): Boolean = stoppers

  /**
   * stringResource only works during composition, so this must be called from a composable.
   */
  @Composable
  override fun getAdditionalInfo(): List<AdditionalInfo> {
    // Copies of the base-class lists are made so the additions below never alter what those
    // helpers return.
    val additionalInfoList = getGeneralInfo().toMutableList()
    val additionalTitleAndIconWithTextInfoList = getIconTitleAndTextInfo().toMutableList()
    val additionalTitleAndContentInfoList = getAdditionalInformation().toMutableList()
    // The three infrastructure rows are always added. False renders a plain dash rather than a
    // localized "no", while true renders the localized "yes".
    additionalTitleAndIconWithTextInfoList.add(
        AdditionalInfo(title = R.string.route_klettern_rain_sheltered,
            content = if (this.rainSheltered) stringResource(id = R.string.label_yes) else "-",
            textStyle = DisciplineTextStyles.withColor(DisciplineTextStyles.primary(), DisciplineColorPalette.primary()),
            resourceId = R.drawable.ic_climbing_rain_sheltered,
            color = DisciplineColorPalette.primary())
    )
    additionalTitleAndIconWithTextInfoList.add(
        AdditionalInfo(title = R.string.route_klettern_child_friendly_terrain,
            content = if (this.childFriendlyTerrain) stringResource(id = R.string.label_yes) else "-",
            textStyle = DisciplineTextStyles.withColor(DisciplineTextStyles.primary(), DisciplineColorPalette.primary()),
            resourceId = R.drawable.ic_climbing_child_friendly_terrain,
            color = DisciplineColorPalette.primary())
    )
    additionalTitleAndIconWithTextInfoList.add(
        AdditionalInfo(title = R.string.route_klettern_child_friendly_routes,
            content = if (this.childFriendlyRoutes) stringResource(id = R.string.label_yes) else "-",
            textStyle = DisciplineTextStyles.withColor(DisciplineTextStyles.primary(), DisciplineColorPalette.primary()),
            resourceId = R.drawable.ic_climbing_child_friendly_routes,
            color = DisciplineColorPalette.primary())
    )
    // A null, empty or whitespace-only rating adds no row, unlike the infrastructure flags, which
    // always show.
    if (!this.childFriendliness.isNullOrBlank()) {
      additionalTitleAndContentInfoList.add(
          AdditionalInfo(R.string.route_additional_information_child_friendliness, this.childFriendliness)
      )
    }


    // Concatenation order fixes display order: general info first, then icon rows with the three
    // infrastructure rows after the base ones, then title and content rows with child friendliness
    // last.
    return additionalInfoList + additionalTitleAndIconWithTextInfoList + additionalTitleAndContentInfoList
  }
}
