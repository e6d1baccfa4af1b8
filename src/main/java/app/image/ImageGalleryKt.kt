/*
 * Shows a list of images as a horizontally scrolling row, where RemoteImage draws each cell at
 * full row height with rounded corners and a 10 dp gap between cells. A tap on any cell passes the
 * whole list and that cell's index to the caller's onClick, so the receiver can open a viewer at
 * the tapped image.
 */
package app.image

import ch.sac.common.data.models.ImageModel

import androidx.compose.runtime.Composable

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape

import androidx.compose.foundation.lazy.LazyRow

@Composable
fun ImageGallery(
    images: List<ImageModel>,
    modifier: Modifier = Modifier,
    contentPadding: Dp = 20.dp,
    useThumbnail: Boolean = true,
    onClick: ((List<ImageModel>, Int) -> Unit)? = null
) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = contentPadding),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        modifier = modifier,
    ) {
        // one item per image, no keys and no content type
        items(images.size) { index ->
            val image = images[index]
            // The useThumbnail flag chooses between the thumbnail URL and the full image URL. The
            // blur hash placeholder always comes from thumbnailBlurHash.
            RemoteImage(
                url = if (useThumbnail) image.thumbnailUrl else image.imageUrl,
                blurHash = image.thumbnailBlurHash,
                aspectRatio = image.aspectRatio,
                contentDescription = image.caption,
                modifier = Modifier.fillMaxHeight().widthIn(min = 1.dp)
                    .clip(RoundedCornerShape(5.dp)),
            ) {
                // This lambda is always non-null, so RemoteImage makes every cell clickable. The
                // caller's onClick runs only when one was given.
                onClick?.invoke(images, index)
            }
        }
    }
}
