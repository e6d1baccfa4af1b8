package app.discipline

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Throws when the id names no drawable.
 */
fun Context.compatDrawable(@DrawableRes id: Int): Drawable = requireNotNull(ContextCompat.getDrawable(this, id))

/**
 * Reads a bundled asset as UTF-8 text; throws IOException when it cannot be read.
 */
fun Context.readAsset(path: String): String = assets.open(path).bufferedReader().use { it.readText() }
