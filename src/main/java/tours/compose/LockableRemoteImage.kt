/*
 * Shows a 48dp cropped thumbnail with rounded corners and, when locked is true, an overlay icon
 * stacked on top of it at the top-start corner.
 */
package tours.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import ch.sac_cas.R
import app.image.RemoteImage

@Composable
fun LockableRemoteImage(thumbnailUrl: String, thumbnailBlurHash: String?, locked: Boolean) {
    // Intrinsic max sizing shrinks the Box to the 48dp image, so the 5dp rounded clip matches the
    // image's corners and also clips the overlay.
    Box(
        modifier = Modifier
            .width(IntrinsicSize.Max)
            .height(IntrinsicSize.Max)
            .clip(RoundedCornerShape(5.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        RemoteImage(
            url = thumbnailUrl,
            blurHash = thumbnailBlurHash,
            modifier = Modifier.size(48.dp),
            contentScale = ContentScale.Crop
        )
        // The overlay is declared after the image, so the Box draws it above the image.
        if (locked) {
            OverlayIcon(icon = R.drawable.ic_lock)
        }
    }
}
