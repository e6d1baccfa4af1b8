/*
 * Paints a circular map marker back to front: an optional glow, a filled disc, an inner stroke
 * ring, then a tinted icon or else centered text. It rasterizes the marker into a square bitmap
 * wrapped as a map texture. All paints are built once from the constructor values.
 */
package app.waypoint

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat.getDrawable
import androidx.core.graphics.createBitmap
import androidx.core.graphics.drawable.DrawableCompat
import io.ralmetra.mapscore.graphics.BitmapTexture
import kotlin.math.roundToInt

internal data class WaypointDrawable(
    private val context: Context,
    private val radius: Float,
    private val backgroundColor: Int,
    private val glowRadius: Float? = null,
    private val glowColor: Int = backgroundColor,
    @param:DrawableRes private val iconId: Int? = null,
    private val iconColor: Int = Color.WHITE,
    private val text: String? = null,
    private val strokeWidth: Float = 0f,
    private val strokeColor: Int = Color.WHITE,
    private val alpha: Float = 1f,
) {
    /**
     * Bitmap side: radius 12 with no glow gives 24, while a glow radius of 18 gives 36.
     */
    private val diameter = (glowRadius ?: radius) * 2

    private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = glowColor
        // Fixed at 51 of 255, ignoring the alpha property; it is set after color because assigning
        // color also replaces the paint's alpha.
        this.alpha = (0.2f * 255).roundToInt()
    }

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = backgroundColor
        this.alpha = (this@WaypointDrawable.alpha * 255).roundToInt()
    }

    private val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = iconColor
        this.alpha = (this@WaypointDrawable.alpha * 255).roundToInt()
    }

    private val textPaint = Paint(iconPaint).apply {
        textAlign = Paint.Align.CENTER
        // Scales with the bitmap side, so diameter 24 gives 14.4.
        textSize = diameter * 0.6f
        typeface = Typeface.DEFAULT
        this.alpha = (this@WaypointDrawable.alpha * 255).roundToInt()
    }

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = strokeColor
        this.strokeWidth = this@WaypointDrawable.strokeWidth
        this.alpha = (this@WaypointDrawable.alpha * 255).roundToInt()
    }

    fun draw(canvas: Canvas, centerX: Float, centerY: Float) {
        // The glow is drawn only when glowRadius is non-null and glowColor is not transparent.
        glowRadius.takeIf { glowColor != Color.TRANSPARENT && it != null }?.let { glowRadius ->
            canvas.drawCircle(centerX, centerY, glowRadius, glowPaint)
        }
        if (backgroundColor != Color.TRANSPARENT) {
            canvas.drawCircle(centerX, centerY, radius, backgroundPaint)
        }
        if (strokeWidth > 0.0f && strokeColor != Color.TRANSPARENT) {
            // A stroke straddles its path, so insetting by half the width keeps the ring inside
            // the disc: radius 20 and width 4 put the path at 18 and paint 16 to 20.
            canvas.drawCircle(centerX, centerY, radius - strokeWidth / 2, strokePaint)
        }
        // An icon wins over text; it is tinted with iconPaint's color, alpha included, and
        // stretched over the disc's bounding square.
        if (iconId != null) {
            getDrawable(context, iconId)?.let { drawable ->
                DrawableCompat.setTint(drawable, iconPaint.color)
                val left = (centerX - radius).toInt()
                val top = (centerY - radius).toInt()
                val right = (centerX + radius).toInt()
                val bottom = (centerY + radius).toInt()
                drawable.setBounds(left, top, right, bottom)
                drawable.draw(canvas)
            }
        } else if (text != null) {
            // ascent is negative and descent positive, so their mean is the offset from baseline
            // to glyph middle: -11 and 3 give -4, placing the baseline at centerY + 4 so the text
            // centers vertically.
            val offsetY = (textPaint.ascent() + textPaint.descent()) / 2f
            canvas.drawText(text, centerX, centerY - offsetY, textPaint)
        }
    }

    fun render(): Bitmap {
        // toInt truncates, so a diameter of 24.8 makes a 24-pixel bitmap.
        val bitmap = createBitmap(diameter.toInt(), diameter.toInt())
        val canvas = Canvas(bitmap)
        draw(canvas, diameter / 2, diameter / 2)
        return bitmap
    }

    fun toTexture(): BitmapTexture {
        return render().let { BitmapTexture(it) }
    }
}
