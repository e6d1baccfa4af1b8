/*
 * Draws a checkbox row with an optional image and a label, where the whole row toggles and reports
 * the new checked value through onSelected. It keeps no state, so the caller must pass the result
 * back in as checked.
 */
package inputfields

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import ch.sac_cas.R
import app.theme.DisciplineColorPalette
import app.theme.TextStyles

@Composable
fun LabeledCheckbox(
    modifier: Modifier = Modifier,
    checked: Boolean,
    label: String,
    @DrawableRes iconRes: Int? = null,
    color: Color = DisciplineColorPalette.accent(),
    onSelected: (Boolean) -> Unit,
) {
    // Toggleable comes before the caller's modifier, so any padding the caller adds stays inside
    // the touch area. It also gives the row checkbox semantics with its on/off state.
    Row(
        modifier = Modifier.toggleable(
            value = checked,
            role = Role.Checkbox,
            onValueChange = { onSelected(it) }
        ).then(modifier),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checked state picks both the drawable and the tint: the given color when on, the
        // outline color when off.
        Icon(
            painter = painterResource(
            if (checked) R.drawable.ic_checkbox_on else R.drawable.ic_checkbox_off
            ),
            contentDescription = null,
            tint = if (checked) color else DisciplineColorPalette.outline(),
        )
        if (iconRes != null) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
            )
        }
        val style = TextStyles.body()
        // The label takes the remaining width and becomes emphasized when checked.
        Text(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 10.dp)
                .weight(1f),
            text = label,
            style = if (checked) TextStyles.emphasized(style) else style,
        )
    }
}
