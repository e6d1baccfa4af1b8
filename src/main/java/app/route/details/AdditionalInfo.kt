/*
 * Holds one display row for route details: a label resource, optional text and icon, and the label
 * style and icon tint used to draw them.
 */
package app.route.details

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.theme.AppTypography
import app.theme.DisciplineColorPalette

data class AdditionalInfo(
    @StringRes val labelId: Int,
    val text: String? = null,
    val labelTextStyle: TextStyle = AppTypography.defaultLabelStyle(AppTypography.baseTextStyle()),
    @DrawableRes val iconId: Int? = null,
    val iconTint: Color = DisciplineColorPalette.defaultIconTint(),
)
