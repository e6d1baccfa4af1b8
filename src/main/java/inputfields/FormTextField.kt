package inputfields

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.DisciplineColorPalette
import app.theme.TextStyles
import app.theme.secondaryTextColor

/**
 * A bordered text input; the placeholder shows while the text is empty, and input beyond
 * maxLength characters is cut off.
 */
@Composable
fun FormTextField(
    text: String,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    maxLength: Int = Int.MAX_VALUE,
    multiline: Boolean = false,
    onValueChanged: (String) -> Unit,
) {
    BasicTextField(
        value = text,
        onValueChange = { onValueChanged(it.take(maxLength)) },
        modifier = modifier
            .defaultMinSize(minHeight = if (multiline) 120.dp else 48.dp)
            .border(2.dp, DisciplineColorPalette.outline(), RoundedCornerShape(15.dp)),
        textStyle = TextStyles.body(),
        singleLine = !multiline,
        decorationBox = { innerTextField ->
            Box(modifier = Modifier.padding(horizontal = 15.dp, vertical = 12.dp)) {
                if (text.isEmpty()) {
                    Text(text = placeholder, style = TextStyles.body().copy(color = secondaryTextColor))
                }
                innerTextField()
            }
        },
    )
}
