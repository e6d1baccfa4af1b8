/*
 * Draws a small circular bullet behind the content and pads the content's start so it clears the
 * bullet; the bullet's vertical position is half the given text style's font size, or the
 * content's vertical center when no style is given.
 */
package app.compose.modifier

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.DisciplineColorPalette

fun Modifier.bulleted(
    bulletSize: Dp = 2.dp,
    textStyle: TextStyle? = null
) = composed {
    val density = LocalDensity.current
    val bulletPx = with(density) {
        bulletSize.toPx()
    }
    val fontCenterPx = with(density) {
        // Null only when textStyle is null, which makes the bullet fall back to center.y below.
        textStyle?.fontSize?.toPx()?.div(2)
    }
    // With the default 2.dp, the radius is 2dp and the center is 8dp from the start edge, so the
    // circle spans 6dp to 10dp, inside the 20dp start padding.
    drawBehind {
        drawCircle(
            color = DisciplineColorPalette.bulletColor(),
            radius = bulletPx,
            center = Offset(
                x = bulletPx * 4,
                y = fontCenterPx ?: center.y
            )
        )
    }.padding(
        start = bulletSize * 10
    )
}
