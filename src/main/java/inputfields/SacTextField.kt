package inputfields

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.DashboardTheme
import app.theme.DisciplineColorPalette

/**
 * Single-line text field in the app's colours; the placeholder shows while the text is empty.
 */
@Composable
fun SacTextField(
    modifier: Modifier = Modifier,
    placeholder: String,
    text: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onValueChange: (String) -> Unit,
) {
    TextField(
        value = text,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = DashboardTheme.bodyMedium(),
        placeholder = { Text(placeholder, style = DashboardTheme.bodyMedium()) },
        singleLine = true,
        keyboardOptions = keyboardOptions,
        colors = TextFieldDefaults.textFieldColors(
            cursorColor = DisciplineColorPalette.primary,
            focusedIndicatorColor = DisciplineColorPalette.primary,
        ),
    )
}
