/*
 * Linear interpolation helpers; the fraction is not clamped, so values outside 0..1 extrapolate
 * beyond start or stop.
 */
package app.util

import kotlin.math.roundToInt

fun lerpFloat(start: Float, stop: Float, fraction: Float): Float = (1 - fraction) * start + fraction * stop

/**
 * Rounds the scaled difference to the nearest Int: 0 to 10 at 0.25 gives 2.5, which rounds to 3.
 */
fun lerpInt(start: Int, stop: Int, fraction: Float): Int =
    start + ((stop - start) * fraction.toDouble()).roundToInt()
