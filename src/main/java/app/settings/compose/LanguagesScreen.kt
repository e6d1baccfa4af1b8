/*
 * Shows a fixed list of four language keys as tappable rows. The selected row gets a
 * primary-colored fill, highlighted text and a check icon. The selection comes from the
 * languageKey state, falling back to the language_key string resource when that state is null.
 * Tapping a row reports its key through onLanguageChanged without changing the selection locally,
 * so the highlight moves only when the caller updates the state.
 */
package app.settings.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.DisciplineColorPalette
import app.theme.baseTextStyle
import app.theme.highlighted
import ch.sac_cas.R
import java.util.Locale
import androidx.compose.foundation.shape.RoundedCornerShape

@Composable
fun LanguagesScreen(
    languageKey: State<String?>,
    onLanguageChanged: (String) -> Unit
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(20.dp)) {
        // Matching is an exact string comparison, so a key other than de, fr, it or en leaves no
        // row highlighted.
        LanguageSelection(languageKey.value ?: stringResource(id = R.string.language_key), onLanguageChanged)
    }
}

/**
 * The opt-in is needed because the clickable Surface overload taking onClick is marked
 * experimental in this Material version.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun LanguageSelection(selectedKey: String, onLanguageSelected: (String) -> Unit) {
    Text(
        text = stringResource(id = R.string.settings_language_subtitle),
        style = baseTextStyle
    )
    Spacer(modifier = Modifier.height(10.dp))
    // The row order is fixed by this list and does not depend on the current selection.
    listOf("de", "fr", "it", "en").forEach { key ->
        val selected = selectedKey == key
        // Unselected rows use a transparent fill, so only the selected row stands out against the
        // background.
        Surface(
            onClick = { onLanguageSelected(key) },
            modifier = Modifier.height(48.dp),
            shape = RoundedCornerShape(15.dp),
            color = if (selected) DisciplineColorPalette.primary() else Color.Transparent
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 15.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each name is shown in its own language, so "fr" gives "français", which
                // replaceFirstChar turns into "Français".
                val countryLocale = Locale(key, "CH")
                val textStyle = baseTextStyle
                Text(
                    text = countryLocale.getDisplayLanguage(countryLocale).replaceFirstChar { it.uppercaseChar() },
                    modifier = Modifier.weight(1F),
                    style = if(selected) textStyle.highlighted() else textStyle
                )
                // The icon has no content description, so accessibility services skip it. Its
                // onPrimary tint contrasts with the primary fill of the selected row.
                if(selected) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_check),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        tint = DisciplineColorPalette.onPrimary()
                    )
                }
            }
        }
    }
}
