package tours.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * A small icon on a dark rounded patch, drawn over the corner of an image.
 */
@Composable
fun OverlayIcon(@DrawableRes icon: Int) {
    Box(
        modifier = Modifier
            .padding(3.dp)
            .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(4.dp))
            .padding(2.dp),
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = Color.White,
        )
    }
}

/**
 * Centres its content in a 16 dp state icon slot.
 */
@Composable
fun Overlay(content: @Composable BoxScope.() -> Unit) {
    Box(modifier = Modifier.size(16.dp), contentAlignment = Alignment.Center, content = content)
}

/**
 * A 16 dp state icon; a colour filter tints it, otherwise it keeps its own colours.
 */
@Composable
fun stateIcon(@DrawableRes icon: Int, colorFilter: ColorFilter? = null) {
    Image(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        colorFilter = colorFilter,
    )
}
