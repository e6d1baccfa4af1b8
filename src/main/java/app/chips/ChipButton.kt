/*
 * Renders a pill-shaped outlined chip whose label, optional icon and loading spinner all share one
 * tint chosen from the enabled state. ChipButton takes plain parameters, and ChipDataButton
 * unpacks a ChipData into them, so both paths draw the same way. While isLoading is true the
 * spinner takes the icon's place, but the button stays clickable unless isEnabled is false.
 */
package app.chips

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppTextStyles
import app.theme.DisciplineColorPalette

@Composable
fun ChipButton(
    text: String,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    isLoading: Boolean = false,
    iconId: Int? = null,
    maxLines: Int = 1,
    onClick: () -> Unit
) {
    // Both colors come from the same palette choice, so the border, text, icon and spinner always
    // match, and disabling the chip switches all four together.
    val buttonColor = if (isEnabled) DisciplineColorPalette.enabledColor() else DisciplineColorPalette.disabledColor()
    val borderColor = if (isEnabled) DisciplineColorPalette.enabledColor() else DisciplineColorPalette.disabledColor()

    // The fixed 32 dp height comes before the caller's modifier in the chain, so caller modifiers
    // are applied after it. RoundedCornerShape(50) means 50 percent of the smaller side, so at 32
    // dp tall the corners have a 16 dp radius and the ends are semicircles.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .height(32.dp)
            .then(modifier),
        enabled = isEnabled,
        shape = RoundedCornerShape(50), // Bordas arredondadas
        border = BorderStroke(1.dp, borderColor), // Borda com cor personalizada
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 2.dp)
    ) {
        androidx.compose.foundation.layout.Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A progress indicator takes the icon's place while loading
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .size(20.dp),
                    color = buttonColor,
                    strokeWidth = 2.dp,
                )
            } else {
                // When iconId is null and nothing is loading, the row holds only the text.
                iconId?.let {
                    Icon(
                        painter = painterResource(id = it),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .size(20.dp),
                        tint = buttonColor
                    )
                }
            }
            Text(
                text = text,
                color = buttonColor,
                maxLines = maxLines,
                style = AppTextStyles.textStyle(AppTextStyles.base())
            )
        }
    }
}

@Composable
fun ChipDataButton(
    data: ChipData,
    modifier: Modifier = Modifier,
    maxLines: Int = 1,
    onClick: () -> Unit
) {
    // Every ChipData field except id is passed on, because id plays no part in drawing.
    ChipButton(
        text = data.text,
        modifier = modifier,
        isEnabled = data.isEnabled,
        isLoading = data.isLoading,
        iconId = data.iconId,
        maxLines = maxLines,
        onClick = onClick
    )
}
