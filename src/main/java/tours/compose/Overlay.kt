/*
 * Draws small icons on a plate in the theme's surface colour, rounded only at its bottom-end
 * corner. stateIcon puts a 16 dp image on that plate, with an optional tint. OverlayIcon is
 * stateIcon without a tint.
 */
package tours.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.DisciplineColorPalette

// A small light corner plate that keeps an icon readable on top of a picture.
@Composable
fun Overlay(content: @Composable BoxScope.() -> Unit) {
    // Clipping comes before the background, so the surface colour is cut to the rounded shape; the
    // padding after it leaves 2 dp of plate around the content.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(bottomEnd = 5.dp))
            .background(DisciplineColorPalette.surface())
            .padding(2.dp),
        contentAlignment = Alignment.Center,
        content = content
    )
}

@Composable
fun stateIcon(@DrawableRes icon: Int, colorFilter: ColorFilter? = null) {
    Overlay {
        // A null content description marks the image as decorative for accessibility services; a
        // null colorFilter keeps the drawable's own colours.
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = colorFilter
        )
    }
}

/**
 * Same as stateIcon with no colour filter.
 */
@Composable
fun OverlayIcon(@DrawableRes icon: Int) {
    stateIcon(icon)
}
