/*
 * Extends TextPaint so it remembers the last brush, brush size, draw style, shadow and text
 * decoration it applied, letting each apply method skip work when given an equal value. A solid
 * colour goes into the paint colour and clears any shader. A shader brush builds a shader for a
 * given size and keeps it until the brush or the size changes. Passing null to the draw style,
 * shadow or decoration methods leaves the paint as it was.
 */
package app.text

import android.graphics.Paint
import android.text.TextPaint

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asAndroidPathEffect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.style.TextDecoration

class StyledTextPaint(
    flags: Int,
    density: Float
) : TextPaint(flags) {

    init {
        this.density = density
    }

    var drawStyle: DrawStyle? = null
    var brush: Brush? = null
    var brushSize: Size? = null
    var shadow: Shadow = Shadow.None
    var textDecoration: TextDecoration = TextDecoration.None

    fun applyBrush(brush: Brush?, size: Size, alpha: Float) {
        if (brush == null) {
            shader = null
            this.brush = null
            brushSize = null
        } else if (brush is SolidColor) {
            // Alpha multiplies the colour's own alpha, so a colour at 0.8 with alpha 0.5 becomes
            // 0.4. NaN or any alpha of 1 or more keeps the colour as it is.
            applyColor(if (alpha.isNaN() || alpha >= 1f) brush.value else brush.value.copy(alpha = brush.value.alpha * alpha))
        } else if (brush is ShaderBrush) {
            // The shader is reused only when one is set and both the brush and the size equal the
            // last ones. A null brushSize counts as not applied.
            val hasAppliedShader = shader != null && this.brush == brush &&
                    (brushSize?.let { it == size }
                        ?: false)
            // With size equal to Size.Unspecified no shader is built and the previous one stays.
            if (!hasAppliedShader && size != Size.Unspecified) {
                this.brush = brush
                brushSize = size
                shader = brush.createShader(size)
            }
            // For shader brushes, alpha goes on the paint itself, and it is applied even when the
            // existing shader is kept.
            setAlphaFraction(this, alpha)
        }
    }

    fun applyColor(color: Color) {
        // A colour equal to Color.Unspecified leaves the colour and any shader untouched.
        if (color != Color.Unspecified) {
            val c = color.toArgb()
            if (this.color != c) {
                this.color = c
            }
            shader = null
            brush = null
            brushSize = null
        }
    }

    fun applyDrawStyle(drawStyle: DrawStyle?) {
        if (drawStyle == null) return
        if (this.drawStyle != drawStyle) {
            this.drawStyle = drawStyle
            // A DrawStyle that is neither Fill nor Stroke is only recorded and leaves the paint
            // style unchanged.
            if (drawStyle == Fill) {
                style = Paint.Style.FILL
            } else if (drawStyle is Stroke) {
                style = Paint.Style.STROKE
                strokeWidth = drawStyle.width
                strokeMiter = drawStyle.miter
                strokeJoin = toStrokeJoin(drawStyle.join)
                strokeCap = toStrokeCap(drawStyle.cap)
                // A stroke without a path effect sets pathEffect to null, which clears any earlier
                // effect.
                pathEffect = drawStyle.pathEffect?.asAndroidPathEffect()
            }
        }
    }

    fun applyShadow(value: Shadow?) {
        if (value == null) return
        if (shadow != value) {
            shadow = value
            if (shadow == Shadow.None) {
                clearShadowLayer()
            } else {
                // Android's setShadowLayer removes the shadow when the radius is 0, so a zero blur
                // radius is replaced by Float.MIN_VALUE to keep a sharp shadow.
                setShadowLayer(
                    if (shadow.blurRadius == 0f) Float.MIN_VALUE else shadow.blurRadius,
                    shadow.offset.x,
                    shadow.offset.y,
                    shadow.color.toArgb()
                )
            }
        }
    }

    fun applyTextDecoration(value: TextDecoration?) {
        if (value == null) return
        if (textDecoration != value) {
            textDecoration = value
            // Both flags are recomputed from the combined decoration, so Underline combined with
            // LineThrough sets both.
            isUnderlineText = textDecoration.contains(TextDecoration.Underline)
            isStrikeThruText = textDecoration.contains(TextDecoration.LineThrough)
        }
    }
}
