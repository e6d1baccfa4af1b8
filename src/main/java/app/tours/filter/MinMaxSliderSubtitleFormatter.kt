package app.tours.filter

import android.content.Context
import app.navigation.UnitUtil
import kotlin.math.roundToInt

/**
 * Subtitle of a range slider, "min – max unit".
 */
sealed class MinMaxSliderSubtitleFormatter(val unit: String, val stepSize: Float) {

    abstract fun formatValue(value: Float): String

    fun format(context: Context, min: Float, max: Float): String =
        "${formatValue(min)} – ${formatValue(max)} $unit".trim()

    /**
     * Values are minutes, shown as h:mm, e.g. 90 gives "1:30".
     */
    class DurationFormatter(unit: String, stepSize: Float) : MinMaxSliderSubtitleFormatter(unit, stepSize) {
        override fun formatValue(value: Float): String = UnitUtil.formatMinutes(value.roundToInt())
    }

    /**
     * Whole steps show whole numbers, other steps one decimal place.
     */
    class PlainFormatter(unit: String, stepSize: Float) : MinMaxSliderSubtitleFormatter(unit, stepSize) {
        override fun formatValue(value: Float): String =
            if (stepSize % 1f == 0f) value.roundToInt().toString() else UnitUtil.decimalFormat1dp.format(value)
    }
}
