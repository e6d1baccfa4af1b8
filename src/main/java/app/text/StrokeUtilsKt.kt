package app.text

import android.graphics.Paint
import android.text.TextPaint

import y0.k3_2
import y0.l3_2

/**
 * Unknown cap values fall back to BUTT, and unknown joins fall back to MITER.
 */
fun toPaintCap(cap: Int) = when {
    k3_2.g(cap, k3_2.b.a()) -> Paint.Cap.BUTT
    k3_2.g(cap, k3_2.b.b()) -> Paint.Cap.ROUND
    k3_2.g(cap, k3_2.b.c()) -> Paint.Cap.SQUARE
    else -> Paint.Cap.BUTT
}

fun toPaintJoin(join: Int) = when {
    l3_2.g(join, l3_2.b.b()) -> Paint.Join.MITER
    l3_2.g(join, l3_2.b.c()) -> Paint.Join.ROUND
    l3_2.g(join, l3_2.b.a()) -> Paint.Join.BEVEL
    else -> Paint.Join.MITER
}

fun setAlphaFraction(paint: TextPaint, alpha: Float) {
    // NaN leaves the alpha unchanged. Other values are clamped to 0..1 and scaled, so 0.5 becomes
    // 127.5 before conversion to Int.
    if (!alpha.isNaN()) {
        paint.alpha = mi.c_2.c(qi.h_2.l(alpha, 0f, 1f) * 255)
    }
}

fun toStrokeCap(cap: Int) = toPaintCap(cap)

fun toStrokeJoin(join: Int) = toPaintJoin(join)
