/*
 * Turns a climbing route's abstract properties into lists of AdditionalInfo rows for display.
 * Subclasses supply the values. Each of the three builder methods reads them afresh and returns a
 * new list, so the methods can be called in any order and share no state. getIconTitleAndTextInfo
 * is composable because it resolves strings through stringResource, so it must run inside a
 * composition; the other two methods only put in resource ids and raw property text. The order of
 * the add calls in each method is the order of the rows returned.
 */
package app.route.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.discipline.getIconRes
import app.discipline.getLabelRes
import ch.sac.shared.database.KletternCharacter
import ch.sac_cas.R
import app.theme.AppTypography
import app.theme.DisciplineColorPalette

abstract class KletternDetails {
    /**
     * Each character becomes one row in getGeneralInfo, in the set's iteration order; because this
     * is a Set, the same character cannot yield two rows.
     */
    abstract val characters: Set<KletternCharacter>
    /**
     * Added by getAdditionalInformation only when not null and not blank, so an all-space value is
     * dropped.
     */
    abstract val descent: String?
    abstract val elegance: String?
    abstract val protection: Int?
    abstract val rope: String?
    abstract val quickdraws: Int
    /**
     * This and the other Boolean flags below each yield one row that is always present, showing
     * the localized yes string when true and a literal "-" when false.
     */
    abstract val isStoppers: Boolean
    abstract val isFriends: Boolean
    /**
     * Null omits its row, but an empty or blank string is still added, because it is checked with
     * a null-safe let rather than isNullOrBlank.
     */
    abstract val tradProtection: String?
    abstract val isAbseiling: Boolean
    abstract val isFootDescent: Boolean
    abstract val isSkiApproach: Boolean
    abstract val isGlacierEquipment: Boolean
    /**
     * Like descent and rockType, omitted when null or blank.
     */
    abstract val equipment: String?
    abstract val rockType: String?

    @Composable
    fun getIconTitleAndTextInfo(): List<AdditionalInfo> {
        // Rows come out as protection, rope, quickdraws, stoppers, friends, trad protection,
        // abseiling, foot descent, ski approach and glacier equipment; seven are unconditional, so
        // the list holds 7 to 10 entries.
        val infoList = mutableListOf<AdditionalInfo>()

        // Null protection adds no row. Values 1 to 4 pick the matching numbered icon and string,
        // so 3 gives ic_climbing_protection_3 with the "three" text. Any other value, such as 0 or
        // 5, falls back to the plain icon and "-".
        protection?.let {
            val (iconRes, textString) = when (it) {
                1 -> Pair(R.drawable.ic_climbing_protection_1, stringResource(R.string.route_klettern_protection_one))
                2 -> Pair(R.drawable.ic_climbing_protection_2, stringResource(R.string.route_klettern_protection_two))
                3 -> Pair(R.drawable.ic_climbing_protection_3, stringResource(R.string.route_klettern_protection_three))
                4 -> Pair(R.drawable.ic_climbing_protection_4, stringResource(R.string.route_klettern_protection_four))
                else -> Pair(R.drawable.ic_climbing_protection, "-")
            }

            // Both the label colour and the icon tint use the climbing colour, replacing the
            // defaults from AdditionalInfo.
            infoList.add(
                AdditionalInfo(
                    labelId = R.string.route_klettern_protection,
                    text = textString,
                    labelTextStyle = AppTypography.withColor(
                        textStyle = AppTypography.baseTextStyle(),
                        color = DisciplineColorPalette.kletternColor(),
                    ),
                    iconId = iconRes,
                    iconTint = DisciplineColorPalette.kletternColor(),
                ),
            )
        }

        // Rope text is shown as given, and an empty string still produces a row.
        rope?.let {
            infoList.add(
                AdditionalInfo(
                    labelId = R.string.route_klettern_rope,
                    text = it,
                    labelTextStyle = AppTypography.withColor(
                        textStyle = AppTypography.baseTextStyle(),
                        color = DisciplineColorPalette.kletternColor(),
                    ),
                    iconId = R.drawable.ic_climbing_rope,
                    iconTint = DisciplineColorPalette.kletternColor(),
                ),
            )
        }

        infoList.add(
            AdditionalInfo(
                labelId = R.string.route_klettern_quickdraws,
                text = quickdraws.toString(),
                labelTextStyle = AppTypography.withColor(
                    textStyle = AppTypography.baseTextStyle(),
                    color = DisciplineColorPalette.kletternColor(),
                ),
                iconId = R.drawable.ic_climbing_quickdraws,
                iconTint = DisciplineColorPalette.kletternColor(),
            ),
        )

        // The "-" placeholder is a fixed literal, so it is not localized, unlike the yes label.
        infoList.add(
            AdditionalInfo(
                labelId = R.string.route_klettern_stoppers,
                text = if (isStoppers) stringResource(R.string.label_yes) else "-",
                labelTextStyle = AppTypography.withColor(AppTypography.baseTextStyle(), DisciplineColorPalette.kletternColor()),
                iconId = R.drawable.ic_climbing_stoppers,
                iconTint = DisciplineColorPalette.kletternColor(),
            ),
        )

        infoList.add(
            AdditionalInfo(
                labelId = R.string.route_klettern_friends,
                text = if (isFriends) stringResource(R.string.label_yes) else "-",
                labelTextStyle = AppTypography.withColor(AppTypography.baseTextStyle(), DisciplineColorPalette.kletternColor()),
                iconId = R.drawable.ic_climbing_friends,
                iconTint = DisciplineColorPalette.kletternColor(),
            ),
        )

        tradProtection?.let {
            infoList.add(
                AdditionalInfo(
                    labelId = R.string.route_klettern_trad_protection,
                    text = it,
                    labelTextStyle = AppTypography.withColor(AppTypography.baseTextStyle(), DisciplineColorPalette.kletternColor()),
                    iconId = R.drawable.ic_climbing_trad_protection,
                    iconTint = DisciplineColorPalette.kletternColor(),
                ),
            )
        }

        infoList.add(
            AdditionalInfo(
                labelId = R.string.route_klettern_abseiling,
                text = if (isAbseiling) stringResource(R.string.label_yes) else "-",
                labelTextStyle = AppTypography.withColor(AppTypography.baseTextStyle(), DisciplineColorPalette.kletternColor()),
                iconId = R.drawable.ic_climbing_abseiling,
                iconTint = DisciplineColorPalette.kletternColor(),
            ),
        )

        infoList.add(
            AdditionalInfo(
                labelId = R.string.route_klettern_foot_descent,
                text = if (isFootDescent) stringResource(R.string.label_yes) else "-",
                labelTextStyle = AppTypography.withColor(AppTypography.baseTextStyle(), DisciplineColorPalette.kletternColor()),
                iconId = R.drawable.ic_climbing_foot_descent,
                iconTint = DisciplineColorPalette.kletternColor(),
            ),
        )

        infoList.add(
            AdditionalInfo(
                labelId = R.string.route_klettern_ski_approach,
                text = if (isSkiApproach) stringResource(R.string.label_yes) else "-",
                labelTextStyle = AppTypography.withColor(AppTypography.baseTextStyle(), DisciplineColorPalette.kletternColor()),
                iconId = R.drawable.ic_climbing_ski_approach,
                iconTint = DisciplineColorPalette.kletternColor(),
            ),
        )

        infoList.add(
            AdditionalInfo(
                labelId = R.string.route_klettern_glacier_equipment,
                text = if (isGlacierEquipment) stringResource(R.string.label_yes) else "-",
                labelTextStyle = AppTypography.withColor(AppTypography.baseTextStyle(), DisciplineColorPalette.kletternColor()),
                iconId = R.drawable.ic_climbing_glacier_equipment,
                iconTint = DisciplineColorPalette.kletternColor(),
            ),
        )

        // The mutable list is returned through the read-only List type, and each call builds a new
        // instance.
        return infoList
    }

    /**
     * Builds plain text rows that carry only a label id and text, so the icon stays null and the
     * label style and tint keep the AdditionalInfo defaults. The order is descent, rock type,
     * equipment, and the result is empty when all three are null or blank.
     */
    fun getAdditionalInformation(): List<AdditionalInfo> {
        val additionalInfoList = mutableListOf<AdditionalInfo>()

        // For example, a descent of three spaces fails this check and adds nothing.
        if (!descent.isNullOrBlank()) {
            additionalInfoList.add(
                AdditionalInfo(
                    R.string.route_additional_information_descent,
                    text = descent,
                ),
            )
        }

        if (!rockType.isNullOrBlank()) {
            additionalInfoList.add(
                AdditionalInfo(
                    R.string.route_additional_information_rock_type,
                    text = rockType,
                ),
            )
        }

        if (!equipment.isNullOrBlank()) {
            additionalInfoList.add(
                AdditionalInfo(
                    R.string.route_additional_information_equipment,
                    text = equipment,
                ),
            )
        }

        return additionalInfoList
    }

    /**
     * Returns icon-and-label rows with no text: one per character, followed by at most one
     * elegance row.
     */
    fun getGeneralInfo(): List<AdditionalInfo> {
        val infoList = mutableListOf<AdditionalInfo>()
        // Icon and label ids come from the getIconRes and getLabelRes extensions on each
        // character.
        val iconTitle = characters.map {
            AdditionalInfo(
                labelId = it.getLabelRes(),
                labelTextStyle = AppTypography.withColor(
                    textStyle = AppTypography.baseTextStyle(),
                    color = DisciplineColorPalette.kletternColor(),
                ),
                iconId = it.getIconRes(),
                iconTint = DisciplineColorPalette.kletternColor(),
            )
        }
        infoList.addAll(iconTitle)
        // The elegance rating is the number of '*' characters in the text
        elegance?.let {
            // Only asterisks are counted and other characters are ignored, so "*a*" gives 2.
            // Counts other than 1, 2 or 3, such as 0 or 4, match no branch and add no row, and a
            // null elegance adds nothing.
            when (it.count { char -> char == '*' }) {
                1 -> infoList.add(
                    AdditionalInfo(
                        labelId = R.string.route_klettern_elegance_one,
                        labelTextStyle = AppTypography.withColor(
                            textStyle = AppTypography.baseTextStyle(),
                            color = DisciplineColorPalette.kletternColor(),
                        ),
                        iconId = R.drawable.ic_climbing_elegance_1,
                        iconTint = DisciplineColorPalette.kletternColor(),
                    ),
                )

                2 -> infoList.add(
                    AdditionalInfo(
                        labelId = R.string.route_klettern_elegance_two,
                        labelTextStyle = AppTypography.withColor(
                            textStyle = AppTypography.baseTextStyle(),
                            color = DisciplineColorPalette.kletternColor(),
                        ),
                        iconId = R.drawable.ic_climbing_elegance_2,
                        iconTint = DisciplineColorPalette.kletternColor(),
                    ),
                )

                3 -> infoList.add(
                    AdditionalInfo(
                        labelId = R.string.route_klettern_elegance_three,
                        labelTextStyle = AppTypography.withColor(
                            textStyle = AppTypography.baseTextStyle(),
                            color = DisciplineColorPalette.kletternColor(),
                        ),
                        iconId = R.drawable.ic_climbing_elegance_3,
                        iconTint = DisciplineColorPalette.kletternColor(),
                    ),
                )
            }
        }

        return infoList
    }
}
