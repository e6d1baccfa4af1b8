package app.image

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.a1_2
import androidx.compose.ui.platform.j0_2
import androidx.compose.ui.platform.n1_2

import i0.g2_2
import i0.y1_2

import j2.e_2

import m1.f_2

import app.layout2.h_2

import v.n_2

import za.i_2

@Composable
fun RemoteImage(
    url: String,
    blurHash: String?,
    modifier: h_2 = h_2.x,
    aspectRatio: Double = 1.0,
    height: Float = j2.h_2.q(64f),
    contentDescription: String? = null,
    contentScale: f_2 = f_2.a.b(),
    onClick: (() -> Unit)? = null
) {
    val blurHashDrawable = rememberBlurHashDrawable(blurHash, height, aspectRatio)
    // The blur-hash drawable's current value goes into three builder calls. It is null until the
    // background decode publishes it.
    oa.i_2.a(
        ya.h_2.a_2(j0_2.g().current).b(url)
            .n(i_2.d)
            .f(blurHashDrawable.value)
            .e(blurHashDrawable.value)
            .d(blurHashDrawable.value)
            .a(),
        contentDescription = contentDescription,
        modifier = if (onClick != null) {
            // Keyed on onClick, so the wrapper lambda is kept while the same callback is passed.
            n_2.e(modifier, false, null, null, remember(onClick) { { onClick?.invoke() } }, 7, null)
        } else {
            modifier
        },
        contentScale = contentScale,
        alignment = t0.b_2.a.e()
    )
}

@Composable
fun rememberBlurHashDrawable(
    blurHash: String?,
    height: Float,
    aspectRatio: Double
): g2_2<Drawable?> {
    val density = a1_2.e().current
    val resources = j0_2.g().current.resources
    // When this flag is set, the bitmap is decoded synchronously during composition.
    return if (n1_2.a().current) {
        val bitmap = createBlurHashBitmap(density, blurHash, height, aspectRatio)
        // The remember has no keys, so later changes to blurHash, size or resources keep the first
        // drawable.
        remember { y1_2.h(BitmapDrawable(resources, bitmap), null, 2, null) }
    } else {
        // decode the placeholder in the background and publish it when ready
        y1_2.l<BitmapDrawable?>(null) {
            fl.i_2.g(fl.c1_2.b()) {
                // A null bitmap is still wrapped in a BitmapDrawable.
                value = BitmapDrawable(resources, createBlurHashBitmap(density, blurHash, height, aspectRatio))
            }
        }
    }
}

private fun createBlurHashBitmap(
    density: e_2,
    blurhash: String?,
    blurhashHeight: Float,
    blurhashAspectRatio: Double
): Bitmap? {
    // Width is aspectRatio times height before density.E0, so a ratio of 1.5 and a height of 64
    // give 96.
    val width = density.E0(j2.h_2.q(blurhashAspectRatio.toFloat() * blurhashHeight))
    val height = density.E0(blurhashHeight)
    return ug.a_2.c(ug.a_2.a, blurhash, width, height, 0.0f, false, 24, null)
}
