package app.image

import ch.sac.common.data.models.ImageModel

import androidx.compose.runtime.Composable

import app.layout2.h_2

import y.c1_2
import y.d_2
import y.r0_2

import z.g_2

@Composable
fun ImageGallery(
    images: List<ImageModel>,
    modifier: h_2 = h_2.x,
    contentPadding: Float = j2.h_2.q(20f),
    useThumbnail: Boolean = true,
    onClick: ((List<ImageModel>, Int) -> Unit)? = null
) {
    g_2.b(
        contentPadding = r0_2.c(contentPadding, 0.0f, 2, null),
        horizontalArrangement = d_2.a.o(j2.h_2.q(10f)),
        modifier = modifier,
    ) {
        // one item per image, no keys and no content type
        a(images.size, null, { index -> images[index]; null }) { index ->
            val image = images[index]
            // The trailing lambda is never null, so every image gets a click modifier even when
            // onClick is null.
            RemoteImage(
                url = if (useThumbnail) image.thumbnailUrl else image.imageUrl,
                blurHash = image.thumbnailBlurHash,
                aspectRatio = image.aspectRatio,
                modifier = v0.d_2.a(
                    c1_2.w(c1_2.j(h_2.x, 0.0f, 1, null), j2.h_2.q(1f), 0.0f, 2, null),
                    d0.g_2.c(j2.h_2.q(5f))
                ),
            ) {
                // The callback receives the whole list plus the tapped index.
                onClick?.invoke(images, index)
            }
        }
    }
}
