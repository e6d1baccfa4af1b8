/*
 * Spins the content continuously at constant speed, turning a full 0 to 360 degrees every duration
 * milliseconds and restarting from 0 on each cycle.
 */
package app.compose.modifier

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

fun Modifier.infiniteRotation(duration: Int = 1500) = composed {
    val infiniteTransition = rememberInfiniteTransition()
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = duration,
                easing = LinearEasing
            )
        )
    )
    // Reading rotation inside the layer block applies each frame's angle at the draw layer without
    // recomposing the caller.
    graphicsLayer {
        rotationZ = rotation
    }
}
