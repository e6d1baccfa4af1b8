/*
 * Rounds to the nearest multiple of step: 7.3 by 0.5 gives 7.5.
 */
package app.discipline

import kotlin.math.roundToInt

fun Float.roundToStep(step: Float): Float {
    return (this / step).roundToInt() * step
}
