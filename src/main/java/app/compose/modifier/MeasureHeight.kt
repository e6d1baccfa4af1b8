/*
 * Reports the content's height in pixels to callback only when it differs from the last reported
 * height.
 */
package app.compose.modifier

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onSizeChanged

fun Modifier.measureHeight(callback: (Int) -> Unit) = composed {
    // Starts at 0, so a first measured height of 0 is never reported.
    var h by remember { mutableStateOf(0) }
    onSizeChanged { s ->
        if (s.height != h) {
            h = s.height
            callback(h)
        }
    }
}
