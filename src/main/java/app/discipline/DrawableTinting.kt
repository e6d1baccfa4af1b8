/*
 * Tints a drawable with a color resource resolved through the given context, and returns the
 * unwrapped drawable, or the receiver when unwrapping yields null.
 */
package app.discipline

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.tintDrawable(context: Context, @ColorRes colorId: Int): Drawable {
    val wrapped = DrawableCompat.wrap(this)
    wrapped.setTint(ContextCompat.getColor(context, colorId))
    return DrawableCompat.unwrap<Drawable>(wrapped) ?: this
}
