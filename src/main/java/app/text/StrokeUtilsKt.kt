/*
 * Maps Compose stroke caps and joins to android.graphics.Paint values, falling back to BUTT and
 * MITER for any other value. It also sets a TextPaint's alpha from a fraction. toStrokeCap and
 * toStrokeJoin simply forward to the two mappers.
 */
package app.text

import android.graphics.Paint
import android.text.TextPaint
import kotlin.math.roundToInt

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin

fun toPaintCap(cap: StrokeCap) = when {
    cap == StrokeCap.Butt -> Paint.Cap.BUTT
    cap == StrokeCap.Round -> Paint.Cap.ROUND
    cap == StrokeCap.Square -> Paint.Cap.SQUARE
    else -> Paint.Cap.BUTT
}

fun toPaintJoin(join: StrokeJoin) = when {
    join == StrokeJoin.Miter -> Paint.Join.MITER
    join == StrokeJoin.Round -> Paint.Join.ROUND
    join == StrokeJoin.Bevel -> Paint.Join.BEVEL
    else -> Paint.Join.MITER
}

fun setAlphaFraction(paint: TextPaint, alpha: Float) {
    if (!alpha.isNaN()) {
        // Values are clamped to 0..1 and scaled to 0..255, so 0.5 gives 127.5, which rounds to
        // 128. NaN leaves the alpha unchanged.
        paint.alpha = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
    }
}

fun toStrokeCap(cap: StrokeCap) = toPaintCap(cap)

fun toStrokeJoin(join: StrokeJoin) = toPaintJoin(join)
