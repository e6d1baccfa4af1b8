/*
 * Loads an image from a URL with Coil and uses a blur hash, decoded into a bitmap, as the
 * placeholder, error and fallback image. rememberBlurHashDrawable sizes that bitmap from a height
 * and an aspect ratio. Outside inspection mode it decodes the bitmap on the IO dispatcher, so the
 * first composition builds the request with a null drawable. The request is then rebuilt once the
 * state holds the bitmap. In inspection mode the bitmap is decoded during composition instead.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.blurhash.BlurHashDecoder

import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Scale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun RemoteImage(
    url: String,
    blurHash: String?,
    modifier: Modifier = Modifier,
    aspectRatio: Double = 1.0,
    height: Dp = 64.dp,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.FillBounds,
    onClick: (() -> Unit)? = null
) {
    // The height only sets the placeholder bitmap's size in pixels and is never applied to the
    // image's layout.
    val blurHashDrawable = rememberBlurHashDrawable(blurHash, height, aspectRatio)
    AsyncImage(
        ImageRequest.Builder(LocalContext.current).data(url)
            .scale(Scale.FIT)
            .placeholder(blurHashDrawable.value)
            .error(blurHashDrawable.value)
            .fallback(blurHashDrawable.value)
            .build(),
        contentDescription = contentDescription,
        modifier = if (onClick != null) {
            // Remembering with onClick as the key reuses the same click lambda across
            // recompositions while onClick stays unchanged.
            modifier.clickable(onClick = remember(onClick) { { onClick?.invoke() } })
        } else {
            modifier
        },
        contentScale = contentScale,
        alignment = Alignment.Center
    )
}

@Composable
fun rememberBlurHashDrawable(
    blurHash: String?,
    height: Dp,
    aspectRatio: Double
): State<Drawable?> {
    val density = LocalDensity.current
    val resources = LocalContext.current.resources
    return if (LocalInspectionMode.current) {
        val bitmap = createBlurHashBitmap(density, blurHash, height, aspectRatio)
        // This remember has no keys, so the drawable from the first composition stays even if
        // blurHash, height or aspectRatio change later.
        remember { mutableStateOf(BitmapDrawable(resources, bitmap)) }
    } else {
        // decode the placeholder in the background and publish it when ready
        produceState<BitmapDrawable?>(null, blurHash, height, aspectRatio) {
            // When a key changes, the producer restarts but the state keeps the old drawable until
            // the new decode assigns value.
            withContext(Dispatchers.IO) {
                value = BitmapDrawable(resources, createBlurHashBitmap(density, blurHash, height, aspectRatio))
            }
        }
    }
}

private fun createBlurHashBitmap(
    density: Density,
    blurhash: String?,
    blurhashHeight: Dp,
    blurhashAspectRatio: Double
): Bitmap? {
    // Width is aspectRatio times height before density.roundToPx, so a ratio of 1.5 and a height
    // of 64 give 96.
    val width = with(density) { (blurhashHeight * blurhashAspectRatio.toFloat()).roundToPx() }
    // Converts the height to pixels, so 64 dp at density 2 gives 128 px.
    val height = with(density) { blurhashHeight.roundToPx() }
    // The decoder receives pixel sizes, and a null blurhash is passed through unchanged.
    return BlurHashDecoder.decode(blurhash, width, height)
}
