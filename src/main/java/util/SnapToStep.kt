/*
 * Rounds to the nearest multiple of step: 7.4 with step 2 gives 8.
 */
package util

import kotlin.math.roundToInt

fun snapToStep(value: Float, step: Float): Float = (value / step).roundToInt() * step
