/*
 * Provides the app's Compose buttons, built on Material button components and the shared theme
 * colors and text styles. The primary, secondary and tertiary buttons hand their label to the
 * private TextWithIcon, passing an active and an inactive color that it picks between by the
 * enabled flag. IconOnlyButton, PrimaryButton and SecondaryButton replace their content with a
 * small spinner while loading is true. NumberButton places two IconOnlyButtons around a value and
 * holds no state itself. TextLinkButton keeps only a remembered interaction source so it can
 * recolor itself while pressed.
 */
package y4

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ch.sac_cas.R
import app.theme.baseTextStyle
import app.theme.borderColor
import app.theme.controlColor
import app.theme.disabledColor
import app.theme.emphasized
import app.theme.iconColor
import app.theme.pressedColor
import app.theme.primaryColor
import app.theme.surfaceColor
import app.theme.underlined
import app.theme.unselectedColor
import app.theme.withColor

/**
 * Shows a spinner in place of the icon while loading, but enabled is passed through unchanged, so
 * the button can still be clicked during loading.
 */
@Composable
fun IconOnlyButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    enabled: Boolean = true,
    loading: Boolean = false,
    tint: Color = iconColor,
    disabledTint: Color = borderColor,
    padding: Dp = 0.dp,
    contentDescription: String? = null,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier
    ) {
        if (loading) {
            // The spinner always uses tint, even when the button is disabled, and takes the same
            // padding as the icon so the button keeps its size.
            CircularProgressIndicator(
                modifier = Modifier.padding(padding).size(16.dp),
                color = tint,
                strokeWidth = 2.dp
            )
        } else {
            // A null contentDescription, the default, makes the icon decorative for accessibility.
            // When disabled, the icon is drawn in disabledTint.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = contentDescription,
                modifier = Modifier.padding(padding),
                tint = if (enabled) tint else disabledTint
            )
        }
    }
}

/**
 * Stateless: a click only reports value - 1 or value + 1, and the caller must pass the new value
 * back in. The bounds only enable or disable the buttons and never clamp the value. For example,
 * with value 1 and min 1, minus is disabled and plus reports 2. With value 9 and max 9, plus is
 * disabled.
 */
@Composable
fun NumberButton(
    modifier: Modifier = Modifier,
    value: Int,
    min: Int = 1,
    max: Int = 9,
    @DrawableRes iconRes: Int? = null,
    onValueChanged: (Int) -> Unit
) {

    // The fixed height, clip, border and inner padding come before the caller's modifier. Anything
    // the caller adds therefore applies inside the 10 dp padding and cannot change the outer 48 dp
    // pill.
    Row(
        modifier = Modifier
            .height(48.dp)
            .clip(CircleShape)
            .border(2.dp, borderColor, CircleShape)
            .padding(10.dp)
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconOnlyButton(
            modifier = Modifier.size(24.dp),
            iconRes = R.drawable.ic_minus,
            enabled = value > min,
            tint = controlColor,
            onClick = { onValueChanged(value - 1) }
        )
        // This spacer and the one after the value have equal weight, so they split the free width
        // evenly and keep the value and optional icon centered between the two buttons.
        Spacer(Modifier.weight(1f))
        Text(value.toString(), style = emphasized(baseTextStyle))
        if (iconRes != null) {
            // The 15 dp gap is added only when there is an icon, so a plain number stays centered.
            Spacer(Modifier.width(15.dp))
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = controlColor
            )
        }
        Spacer(Modifier.weight(1f))
        IconOnlyButton(
            modifier = Modifier.size(24.dp),
            iconRes = R.drawable.ic_plus,
            enabled = value < max,
            tint = controlColor,
            onClick = { onValueChanged(value + 1) }
        )

    }
}

/**
 * Unlike SecondaryButton, this button is disabled while loading (enabled && !loading), which
 * prevents repeated clicks. The label is white in both states, so only the background color shows
 * that the button is disabled.
 */
@Composable
fun PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    @DrawableRes iconRes: Int? = null,
    maxLines: Int = 1,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled && !loading,
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = primaryColor,
            disabledBackgroundColor = disabledColor
        )
    ) {
        if (loading) {
            // The spinner uses primaryColor while the button shows its disabled background,
            // because loading always disables the button.
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(horizontal = 10.dp, vertical = 4.dp)
                    .size(20.dp),
                color = primaryColor,
                strokeWidth = 2.dp
            )
        } else {
            TextWithIcon(
                text = text,
                enabled = enabled,
                iconRes = iconRes,
                iconSize = 24.dp,
                activeColor = Color.White,
                inactiveColor = Color.White,
                maxLines = maxLines
            )
        }
    }
}

@Composable
fun SecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    @DrawableRes iconRes: Int? = null,
    maxLines: Int = 1,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    onClick: () -> Unit
) {
    // The 48 dp height comes before the caller's modifier. The border color follows enabled, but
    // loading does not disable the button.
    OutlinedButton(
        modifier = Modifier.height(48.dp).then(modifier),
        enabled = enabled,
        onClick = onClick,
        shape = CircleShape,
        border = BorderStroke(2.dp, if (enabled) primaryColor else disabledColor),
        contentPadding = contentPadding
    ) {
        if (loading) {
            // align is available here because OutlinedButton lays out its content in a RowScope.
            // The end padding offsets the spinner left of center.
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(end = 10.dp)
                    .size(20.dp)
                    .align(Alignment.CenterVertically),
                color = if (enabled) primaryColor else disabledColor,
                strokeWidth = 2.dp
            )
        } else {
            TextWithIcon(
                text = text,
                enabled = enabled,
                iconRes = iconRes,
                iconSize = 24.dp,
                activeColor = primaryColor,
                inactiveColor = disabledColor,
                maxLines = maxLines
            )
        }
    }


}

/**
 * When selected, the circle is filled with tint and the icon turns white. Otherwise the fill is
 * transparent and both the border and the icon use unselectedColor. The caller's modifier is
 * applied after the border and background.
 */
@Composable
fun SelectableIconButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    tint: Color,
    selected: Boolean = false,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .border(2.dp, if (selected) tint else unselectedColor, CircleShape)
            .background(if (selected) tint else Color.Transparent, CircleShape)
            .then(modifier),
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.padding(2.dp),
            tint = if (selected) Color.White else unselectedColor,
        )
    }
}

@Composable
fun SurfaceButton(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes iconRes: Int? = R.drawable.ic_arrow_right,
    iconPadding: PaddingValues = PaddingValues(),
    onClick: () -> Unit
) {
    // The clip comes after the border and before clickable, so the click ripple is confined to the
    // circle shape.
    Surface(
        modifier = modifier
            .border(1.dp, borderColor, CircleShape)
            .clip(CircleShape)
            .clickable { onClick() },
        color = surfaceColor,
    ) {
        // Less padding on the end leaves room for the trailing icon's own spacing.
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(
                    start = 15.dp,
                    top = 10.dp,
                    end = 5.dp,
                    bottom = 10.dp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1F) gives the text all the width the icon does not take, and a single
            // ellipsized line keeps the icon visible however long the text is.
            Text(
                text = text,
                modifier = Modifier.weight(1F).padding(end = 10.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = baseTextStyle

            )
            // The arrow icon appears by default. Passing null for iconRes removes it.
            if (iconRes != null) {
                Icon(
                    painterResource(iconRes),
                    contentDescription = "",
                    modifier = Modifier.padding(iconPadding),
                    tint = primaryColor
                )
            }
        }
    }
}

/**
 * Has no loading state. It is the only wrapper here that lets the caller set the icon size.
 */
@Composable
fun TertiaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    @DrawableRes iconRes: Int? = null,
    iconSize: Dp = 24.dp,
    maxLines: Int = 1,
    onClick: () -> Unit
) {
    TextButton(
        onClick = onClick, modifier = modifier, enabled = enabled
    ) {
        TextWithIcon(
            text = text,
            enabled = enabled,
            iconRes = iconRes,
            iconSize = iconSize,
            activeColor = primaryColor,
            inactiveColor = disabledColor,
            maxLines = maxLines
        )
    }
}

@Composable
fun TextLinkButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    @DrawableRes iconRes: Int? = null,
    onClick: () -> Unit
) {
    // Remembered so that the same source survives recomposition. The clickable feeds it and the
    // pressed collector reads it.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon takes part in the pressed coloring but is not itself clickable.
        if (iconRes != null) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(24.dp),
                tint = if (pressed) pressedColor else primaryColor
            )
        }
        // Disabled links keep primaryColor but lose the underline. While pressed, both the icon
        // and the text switch to pressedColor.
        val style = withColor(emphasized(baseTextStyle), if (pressed) pressedColor else primaryColor)
        // Only the text is clickable; the pressed state drives the link color.
        Text(
            text = text,
            modifier = Modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick
            ),
            style = if (enabled) underlined(style) else style
        )
    }
}

/**
 * The icon and the text always share one color: activeColor when enabled, inactiveColor otherwise.
 * The row centers its content horizontally inside the parent button.
 */
@Composable
private fun TextWithIcon(
    text: String,
    enabled: Boolean,
    @DrawableRes iconRes: Int? = null,
    iconSize: Dp = 24.dp,
    activeColor: Color,
    inactiveColor: Color,
    maxLines: Int = 1
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        if (iconRes != null) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 10.dp)
                    .size(iconSize),
                tint = if (enabled) activeColor else inactiveColor
            )
        }
        // Long labels are cut off with an ellipsis after maxLines lines, which defaults to one.
        Text(
            text = text,
            color = if (enabled) activeColor else inactiveColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            style = emphasized(baseTextStyle)
        )
    }
}
