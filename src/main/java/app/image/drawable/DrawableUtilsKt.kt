/*
 * Extension helpers for drawables: one renders a drawable into a fresh ARGB_8888 bitmap of a given
 * size, the other applies a tint colour via DrawableCompat.
 */
package app.image.drawable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Height defaults to width, so drawToBitmapDrawable(ctx, 48) yields a 48x48 bitmap; setBounds
 * stretches the drawing to fill it.
 */
fun Drawable.drawToBitmapDrawable(context: Context, width: Int, height: Int = width): Drawable {
	val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
	val drawable = mutate()
	val canvas = Canvas(bitmap)
	drawable.setBounds(0, 0, width, height)
	drawable.draw(canvas)
	return BitmapDrawable(context.resources, bitmap)
}

/**
 * Falls back to the receiver when unwrap yields null.
 */
fun Drawable.tintDrawable(@ColorInt color: Int): Drawable {
	val tintedDrawable = DrawableCompat.wrap(this)
	tintedDrawable.setTint(color)
	return DrawableCompat.unwrap<Drawable>(tintedDrawable) ?: this
}
