/*
 * Draws a tappable pill-shaped field that shows a text value beside a trailing icon and passes
 * each tap to onClick. It keeps no state, so the caller owns the text and must update it.
 */
package inputfields

import androidx.annotation.DrawableRes
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ch.sac_cas.R
import app.theme.DisciplineColorPalette
import app.theme.TextStyles

@Composable
fun DateInputField(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes iconRes: Int = R.drawable.ic_calendar,
    onClick: () -> Unit
) {
    // Clip comes before clickable so the press ripple stays inside the circle shape. Padding is
    // applied last so it only insets the text and icon, not the border.
    Row(
        modifier = modifier
            .height(48.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick)
            .border(2.dp, DisciplineColorPalette.outline(), CircleShape)
            .padding(horizontal = 15.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the text all the width left after the icon, which keeps the icon at the
        // right edge.
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .padding(end = 5.dp),
            style = TextStyles.emphasized(TextStyles.body()),
        )
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            tint = DisciplineColorPalette.accent(),
        )
    }
}
