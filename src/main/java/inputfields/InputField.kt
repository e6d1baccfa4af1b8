package inputfields

import androidx.annotation.DrawableRes
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.theme.DisciplineColorPalette
import app.theme.TextStyles
import app.theme.secondaryTextColor

/**
 * A single-line text field with a tappable leading icon, e.g. a back arrow before a search query.
 */
@Composable
fun InputField(
    modifier: Modifier = Modifier,
    placeholder: String,
    value: String,
    @DrawableRes leadingIcon: Int,
    leadingIconTint: Color,
    leadingIconContentDescription: String?,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onLeadingIconClick: () -> Unit,
    onValueChange: (String) -> Unit
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = TextStyles.body(),
        placeholder = { Text(text = placeholder, color = secondaryTextColor) },
        leadingIcon = {
            IconButton(onClick = onLeadingIconClick) {
                Icon(
                    painter = painterResource(leadingIcon),
                    contentDescription = leadingIconContentDescription,
                    tint = leadingIconTint
                )
            }
        },
        singleLine = true,
        keyboardOptions = keyboardOptions,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            focusedBorderColor = DisciplineColorPalette.accent(),
            unfocusedBorderColor = DisciplineColorPalette.outline()
        )
    )
}
