package app.text

import android.graphics.Paint
import android.text.TextPaint

import y0.c2_2
import y0.e2_2
import y0.e3_2
import y0.f3_2
import y0.j3_2
import y0.q0_2
import y0.r1_2

/**
 * Caches the last applied draw style, brush, shadow and decoration so that repeating a value skips
 * the matching Paint updates.
 */
class StyledTextPaint(
    flags: Int,
    density: Float
) : TextPaint(flags) {

    init {
        this.density = density
    }

    var drawStyle: a1.g_2? = null
    var brush: r1_2? = null
    var brushSize: x0.l_2? = null
    var shadow: f3_2 = f3_2.d.a()
    var textDecoration: f2.j_2 = f2.j_2.b.c()

    fun applyBrush(brush: r1_2?, size: Long, alpha: Float) {
        if (brush == null) {
            shader = null
            this.brush = null
            brushSize = null
        } else if (brush is j3_2) {
            // A solid-colour brush goes through applyColor, which also drops any shader and cached
            // brush state.
            applyColor(f2.l_2.c(brush.b(), alpha))
        } else if (brush is e3_2) {
            // A new shader is built only when none is set, the brush changed, or the cached size
            // fails the check against size.
            val hasAppliedShader = shader != null && this.brush == brush &&
                    (brushSize?.m()?.let { x0.l_2.f(it, size) }
                        ?: false)
            // With size equal to x0.l_2.b.a() no shader is built and the previous one stays.
            if (!hasAppliedShader && size != x0.l_2.b.a()) {
                this.brush = brush
                brushSize = x0.l_2.c(size)
                shader = brush.b(size)
            }
            // Alpha is applied even when the existing shader is reused.
            setAlphaFraction(this, alpha)
        }
    }

    fun applyColor(color: Long) {
        // A colour equal to c2_2.b.e() leaves the colour and any shader untouched.
        if (color != c2_2.b.e()) {
            val c = e2_2.j(color)
            if (this.color != c) {
                this.color = c
            }
            // A plain colour replaces the shader, so the cached brush is cleared and the next
            // gradient brush is rebuilt.
            shader = null
            brush = null
            brushSize = null
        }
    }

    fun applyDrawStyle(drawStyle: a1.g_2?) {
        // Null means keep the current style. applyShadow and applyTextDecoration do the same.
        if (drawStyle == null) return
        if (this.drawStyle != drawStyle) {
            this.drawStyle = drawStyle
            // Any other draw style only updates the cached value.
            if (drawStyle == a1.k_2.a) {
                style = Paint.Style.FILL
            } else if (drawStyle is a1.l_2) {
                style = Paint.Style.STROKE
                strokeWidth = drawStyle.f()
                strokeMiter = drawStyle.d()
                strokeJoin = toStrokeJoin(drawStyle.c())
                strokeCap = toStrokeCap(drawStyle.b())
                pathEffect = drawStyle.e()?.let { q0_2.a(it) }
            }
        }
    }

    fun applyShadow(value: f3_2?) {
        if (value == null) return
        if (shadow != value) {
            shadow = value
            // The default shadow removes the layer instead of setting an empty one.
            if (shadow == f3_2.d.a()) {
                clearShadowLayer()
            } else {
                setShadowLayer(
                    d2.f_2.b(shadow.b()),
                    x0.f_2.o(shadow.d()),
                    x0.f_2.p(shadow.d()),
                    e2_2.j(shadow.c())
                )
            }
        }
    }

    fun applyTextDecoration(value: f2.j_2?) {
        if (value == null) return
        if (textDecoration != value) {
            textDecoration = value
            isUnderlineText = textDecoration.d(f2.j_2.b.d())
            isStrikeThruText = textDecoration.d(f2.j_2.b.b())
        }
    }
}
