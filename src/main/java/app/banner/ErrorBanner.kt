/*
 * Draws an error banner: a colored surface holding an optional icon, centered selectable text and
 * an optional action button, stacked top to bottom. The String overload wraps its text in an
 * AnnotatedString and passes every argument to the AnnotatedString overload, which does all the
 * layout. Each optional piece appears only when its argument is non-null.
 */
package app.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTextStyles
import app.theme.DisciplineColorPalette
import y4.TertiaryButton

/**
 * Lets callers with plain text use the same layout path as styled text, since the plain string
 * becomes an AnnotatedString with no spans.
 */
@Composable
fun ErrorBanner(
    modifier: Modifier = Modifier,
    text: String,
    shape: Shape = RectangleShape,
    throwable: Throwable? = null,
    color: Color = DisciplineColorPalette.errorBackground(),
    iconRes: Int? = null,
    actionIconRes: Int? = null,
    actionLabel: String? = null,
    onDismiss: (() -> Unit)? = null,
) {
    ErrorBanner(
        modifier = modifier,
        text = AnnotatedString(text),
        shape = shape,
        throwable = throwable,
        color = color,
        iconRes = iconRes,
        actionIconRes = actionIconRes,
        actionLabel = actionLabel,
        onDismiss = onDismiss
    )
}

@Composable
fun ErrorBanner(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    shape: Shape = RectangleShape,
    throwable: Throwable? = null,
    color: Color = DisciplineColorPalette.errorBackground(),
    iconRes: Int? = null,
    actionIconRes: Int? = null,
    actionLabel: String? = null,
    onDismiss: (() -> Unit)? = null,
) {
    // The caller's modifier sizes and places the outer Box, while the Surface inside always fills
    // the Box's width.
    Box(
        modifier = modifier,
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = shape,
            color = color,
        ) {
            // The bottom inset is 15dp, not 20dp, and the action button adds its own 10dp top
            // padding.
            Column(
                modifier = Modifier.padding(
                    start = 20.dp,
                    top = 20.dp,
                    end = 20.dp,
                    bottom = 15.dp
                ),
            ) {
                // The spacer sits inside the let block, so there is no 10dp gap when there is no
                // icon. A null contentDescription marks the image as decorative for accessibility
                // services.
                iconRes?.let {
                    Image(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .testTag("error_banner_icon"),
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                }
                // SelectionContainer lets the user select and copy the message. The inner Column
                // gives access to align in ColumnScope, and TextAlign.Center centers each wrapped
                // line.
                SelectionContainer(modifier = Modifier.fillMaxWidth()) {
                    Column {
                        Text(
                            text = text,
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            textAlign = TextAlign.Center,
                            style = AppTextStyles.bannerText(),
                        )
                    }
                }
                // The button appears only when actionLabel is set, so actionIconRes alone shows
                // nothing. A click calls onDismiss if it is present and otherwise does nothing.
                // The banner never hides itself, so the caller must remove it.
                actionLabel?.let { label ->
                    TertiaryButton(
                        text = label,
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .align(Alignment.CenterHorizontally),
                        iconRes = actionIconRes,
                        onClick = { onDismiss?.invoke() },
                    )
                }
            }
        }
    }
}
