/*
 * Lays out a label and a Switch in one full-width, vertically centred row. The switch shows state
 * and reports taps through onCheckedChange, so it moves only when the caller passes the new value
 * back in as state.
 */
package components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.DisciplineColorPalette
import app.theme.TextStyles

/**
 * A label with its switch at the end of the same row.
 */
@Composable
fun SwitchRow(
    modifier: Modifier = Modifier,
    label: String,
    state: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the label all the width the switch leaves, which pushes the switch to
        // the end, and the end padding keeps 10 dp between them.
        Text(
            text = label,
            modifier = Modifier.weight(1f).padding(end = 10.dp),
            style = TextStyles.body(),
        )
        Switch(
            checked = state,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(checkedThumbColor = DisciplineColorPalette.accent()),
        )
    }
}
