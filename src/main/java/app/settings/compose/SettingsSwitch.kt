/*
 * Draws one settings entry whose whole area flips one boolean. The caller owns the state: a tap
 * sends the new value to onCheckedChange, and the switch moves only when the caller passes that
 * value back in as checked.
 */
package app.settings.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.theme.DisciplineColorPalette
import app.theme.TextStyles

/**
 * A setting with its title and switch on one row and the explanation below; a tap anywhere on it
 * switches it.
 */
@Composable
fun SettingsSwitch(
    title: String,
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // toggleable on the Column makes the whole entry one element with the switch role, so a tap
    // anywhere calls onCheckedChange with !checked.
    Column(modifier = Modifier.fillMaxWidth().toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title all the width the switch leaves, which pushes the switch
            // to the row's end. The end padding keeps the two apart.
            Text(
                text = title,
                modifier = Modifier.weight(1f).padding(end = 10.dp),
                style = TextStyles.emphasized(TextStyles.body()),
            )
            // With onCheckedChange null the switch only shows the state and has no click handling
            // of its own, so a tap on it is handled once, by the Column.
            Switch(
                checked = checked,
                onCheckedChange = null,
                colors = SwitchDefaults.colors(checkedThumbColor = DisciplineColorPalette.accent()),
            )
        }
        // Puts a fixed 5dp gap between the title row and the explanation.
        Spacer(modifier = Modifier.height(5.dp))
        Text(text = text, style = TextStyles.body())
    }
}
