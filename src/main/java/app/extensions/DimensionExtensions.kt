package app.extensions

import android.content.res.Resources

/**
 * Converts density-independent pixels to pixels with the screen density.
 */
fun Number.dpToPx(): Float = toFloat() * Resources.getSystem().displayMetrics.density
