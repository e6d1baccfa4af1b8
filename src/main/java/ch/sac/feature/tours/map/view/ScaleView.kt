/*
 * Draws a map scale bar in the bottom-left corner of the view: a translucent box holding a
 * distance label, above a bracket-shaped line of a given pixel length. setScaleValues turns the
 * data into the label and the pixel length, updateDimensions measures the box, and onDraw paints
 * it anchored to the view's bottom edge. Nothing is drawn until the first setScaleValues call.
 */
package ch.sac.feature.tours.map.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.navigation.UnitUtil
import app.ui.dp
import app.ui.sp
import ch.sac_cas.R
import map.model.ScaleViewData
import kotlin.math.max

class ScaleView @JvmOverloads constructor(context: Context,
                                          attrs: AttributeSet? = null,
                                          defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var scaleViewData: ScaleViewData? = null
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val padding = 5.dp
    private val textPadding = 2.dp
    private val strokeWidth = 2.dp
    private val labelTextSize = 11.sp

    private var scaleText: String? = null
    private var widthInPixels: Int? = null
    private val textBounds = Rect()
    private var totalHeight = 0f
    private var totalWidth = 0f
    private var scaleBarWidth = 0f

    init {
        fillPaint.apply {
            color = ContextCompat.getColor(context, R.color.white_75)
            style = Paint.Style.FILL
        }
        linePaint.apply {
            color = ContextCompat.getColor(context, R.color.grey_900)
            strokeWidth = this@ScaleView.strokeWidth
            style = Paint.Style.STROKE
        }
        textPaint.apply {
            color = ContextCompat.getColor(context, R.color.grey_900)
            style = Paint.Style.FILL
            typeface = ResourcesCompat.getFont(context, R.font.hind_bold)
            fontFeatureSettings = "tnum"
            textSize = labelTextSize
        }
    }

    /**
     * Example at a density where dp equals px: text bounds of 40×10 give totalHeight 10+4+2+10 =
     * 26. With a 100 px bar, totalWidth is max(44, 100)+10+2 = 112. The text width only counts
     * when the label is wider than the bar.
     */
    private fun updateDimensions() {
        scaleText?.let {
            textPaint.getTextBounds(it, 0, it.length, textBounds)
        }
        val textHeight = textBounds.height()

        // add padding and as the scale bar should be centered in some height, the strokeWidth
        totalHeight = (textHeight + textPadding * 2 + strokeWidth + padding * 2).toFloat()

        // add padding right and left plus the width of the stroke
        val textWidth = textBounds.width() + (textPadding * 2).toFloat()
        // A missing width counts as 0, so the box is then sized by the label alone.
        val scaleWidth = widthInPixels ?: 0
        totalWidth = max(textWidth, scaleWidth.toFloat()) + padding * 2f + strokeWidth
        scaleBarWidth = totalWidth
    }

    override fun onDraw(canvas: Canvas) {
        scaleText?.let {
            // The box is anchored to the bottom, so any extra view height stays empty above it.
            val top = height.toFloat() - totalHeight
            // exactCenterY of the text bounds is negative around the baseline, so subtracting it
            // moves the baseline down until the text's visual centre sits on the box's midline.
            val textY = top + totalHeight / 2f - textBounds.exactCenterY()

            canvas.drawRect(0f, top, 0f + totalWidth, height.toFloat(), fillPaint)
            textPaint.textAlign = Paint.Align.LEFT
            canvas.drawText(scaleText ?: "", padding.toFloat() + strokeWidth + textPadding, textY, textPaint)

            // Shifting by half the stroke puts the outer edge of the vertical ticks at padding,
            // instead of the stroke straddling that edge.
            val borderPadding = strokeWidth / 2f
            val lineStartX = padding.toFloat() + borderPadding
            val lineStopX = lineStartX + (widthInPixels ?: 0);
            val lineY = height.toFloat() - padding
            // The ticks run from about the label's top down to half a stroke below the bar, so
            // they meet the horizontal line's ends without a gap.
            canvas.drawLine(lineStartX, textY - textBounds.height(), lineStartX, lineY + strokeWidth / 2f, linePaint)
            canvas.drawLine(lineStartX, lineY, lineStopX, lineY, linePaint)
            canvas.drawLine(lineStopX, lineY + strokeWidth / 2f, lineStopX, textY - textBounds.height(), linePaint)
        }
    }

    fun setScaleValues(scaleViewData: ScaleViewData) {
        // Equal data skips the formatting, measuring and redraw, so this can be called on every
        // map move.
        if (this.scaleViewData != scaleViewData) {
            this.scaleViewData = scaleViewData
            scaleText = UnitUtil.formatDistance(context, scaleViewData.withInMeters.toDouble())
            widthInPixels = scaleViewData.widthInPixels
            updateDimensions()
            invalidate()
        }
    }
}
