/*
 * Chooses how to draw an image from a Uri. Content URIs load through Coil's async painter, network
 * URLs go to RemoteImage, and anything else falls back to a BlurHash preview or a static
 * placeholder drawable. The BlurHash bitmap is decoded at a pixel size taken from the current
 * density and is cached per hash.
 */
package app.image

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.URLUtil
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.blurhash.BlurHashDecoder
import ch.sac_cas.R
import coil.compose.rememberAsyncImagePainter

@Composable
private fun PlaceHolderImage(modifier: Modifier = Modifier) {
    Image(
        painterResource(R.drawable.ic_image_placeholder),
        null,
        modifier
    )
}

/**
 * A null uri fails both URL checks and lands in the blurhash-or-placeholder branch.
 */
@Composable
fun UriImage(
    uri: Uri?,
    modifier: Modifier = Modifier,
    url: String? = null,
    size: Dp = 90.dp,
    blurHash: String? = null,
    scale: Float = 1f
) {
    if (uri != null && URLUtil.isContentUrl(uri.toString())) {
        Image(
            rememberAsyncImagePainter(uri),
            null,
            modifier,
            contentScale = ContentScale.Crop
        )
    } else if (uri != null && URLUtil.isNetworkUrl(uri.toString())) {
        // An explicit url argument wins over the uri's own string; scale becomes the aspect ratio
        // and size the height.
        RemoteImage(
            url = url ?: uri.toString(),
            blurHash = blurHash,
            modifier = modifier,
            aspectRatio = scale.toDouble(),
            height = size,
            contentScale = ContentScale.Crop
        )
    } else {
        if (blurHash != null) {
            with(LocalDensity.current) {
                // Keyed only on blurHash, so a change in size or scale alone does not decode
                // again.
                val bitmap: Bitmap? = remember(blurHash) {
                    // Width is size times scale, e.g. 90.dp at scale 2 on a density of 2 gives 360
                    // px wide by 180 px high.
                    val screenWidth = (size * scale).roundToPx()
                    val screenHeight = size.roundToPx()
                    BlurHashDecoder.decode(
                        blurHash = blurHash,
                        width = screenWidth,
                        height = screenHeight,
                    )
                }
                if (bitmap == null) {
                    // blurhash could not be decoded
                    PlaceHolderImage(modifier = modifier)
                } else {
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        null,
                        modifier,
                        contentScale = ContentScale.Crop
                    )
                }
            }
        } else {
            PlaceHolderImage(modifier = modifier)
        }
    }
}
