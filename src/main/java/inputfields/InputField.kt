/*
 * Wraps Material's OutlinedTextField with the app's body text style, a 24 dp rounded shape and
 * palette colours. It adds an optional label, placeholder, leading icon and maximum length. The
 * field is controlled: it shows value and passes edits to onValueChange, so typed text appears
 * only once the caller stores it and passes it back.
 */
package inputfields

import androidx.annotation.DrawableRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.DisciplineColorPalette
import app.theme.TextStyles

/**
 * The default interactionSource is remembered at the call site, so focus and press state survive
 * recomposition.
 */
@Composable
fun InputField(
    modifier: Modifier = Modifier,
    value: String,
    label: String? = null,
    placeholder: String? = null,
    @DrawableRes leadingIcon: Int? = null,
    leadingIconTint: Color = DisciplineColorPalette.icon(),
    leadingIconContentDescription: String? = null,
    onLeadingIconClick: (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    singleLine: Boolean = true,
    maxLength: Int? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onValueChange: (String) -> Unit,
) {
    // For example, with maxLength 5, pasting "abcdefg" reports "abcde". A maxLength of 0 always
    // reports an empty string, and a negative one makes take throw. The label and placeholder
    // slots get a Text only when a string is given, and stay empty for null.
    OutlinedTextField(
        value = value,
        // Input past maxLength is cut off, so the value never grows beyond it.
        onValueChange = { onValueChange(if (maxLength != null) it.take(maxLength) else it) },
        modifier = modifier,
        textStyle = TextStyles.body(),
        label = label?.let { { Text(it) } },
        placeholder = placeholder?.let { { Text(it) } },
        leadingIcon = leadingIcon?.let { icon ->
            {
                // With a click handler, the icon sits in an IconButton, which makes it clickable
                // with a touch target. Without one, it is a plain, non-clickable Icon.
                if (onLeadingIconClick != null) {
                    IconButton(onClick = onLeadingIconClick) {
                        Icon(painterResource(icon), leadingIconContentDescription, tint = leadingIconTint)
                    }
                } else {
                    Icon(painterResource(icon), leadingIconContentDescription, tint = leadingIconTint)
                }
            }
        },
        singleLine = singleLine,
        keyboardOptions = keyboardOptions,
        interactionSource = interactionSource,
        shape = RoundedCornerShape(24.dp),
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = DisciplineColorPalette.textColor(),
            cursorColor = DisciplineColorPalette.accent(),
            focusedBorderColor = DisciplineColorPalette.accent(),
            unfocusedBorderColor = DisciplineColorPalette.outline(),
            focusedLabelColor = DisciplineColorPalette.accent(),
            unfocusedLabelColor = DisciplineColorPalette.description(),
            placeholderColor = DisciplineColorPalette.description(),
        ),
    )
}
