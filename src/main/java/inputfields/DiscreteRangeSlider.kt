/*
 * Wraps a Material RangeSlider so that callers work in their own value range while the slider runs
 * on fractions from 0 to 1. Each drag is reported with false, and the snapped result is reported
 * with true when the drag ends.
 */
package inputfields

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.RangeSlider
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.DisciplineColorPalette
import util.snapToStep
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DiscreteRangeSlider(
    modifier: Modifier = Modifier,
    color: Color,
    valueRangeStart: Float,
    valueRangeEnd: Float,
    stepSize: Float? = null,
    minDistance: Float = valueRangeStart,
    maxDistance: Float = valueRangeEnd,
    onSliderValueChanged: (Boolean, Float, Float) -> Unit,
) {
    // Steps counts the tick positions between the two ends. For example, a range of 0 to 10 with
    // stepSize 2 gives 10/2 - 1 = 4. Without a stepSize it is 0, which makes the slider
    // continuous.
    val steps = if (stepSize != null) (((valueRangeEnd - valueRangeStart) / stepSize).roundToInt() - 1) else 0
    val rangeSize = valueRangeEnd - valueRangeStart

    // Range holds the thumbs as fractions and is rebuilt when minDistance or maxDistance change.
    // For example, a range of 0 to 100 with 20 and 80 gives 0.2..0.8.
    var range by remember(minDistance, maxDistance) {
        mutableStateOf((minDistance - valueRangeStart) / rangeSize .. (maxDistance - valueRangeStart) / rangeSize)
    }
    // When a drag finishes, both values go through snapToStep with stepSize, or 1 if there is
    // none. The state is reset to the snapped fractions, and only then is the result reported as
    // final.
    RangeSlider(
        value = range,
        onValueChange = { newRange ->
            var updateValue = newRange
            // Thumbs met or crossed: swap the bounds or keep the previous range
            if (!(updateValue.endInclusive > updateValue.start)) {
                // If the start thumb moved right past its old spot, or the end thumb moved left
                // past its old spot, the bounds are flipped. Otherwise the last range stays.
                updateValue = if (updateValue.start > range.start) {
                    updateValue.endInclusive..updateValue.start
                } else if (updateValue.endInclusive < range.endInclusive) {
                    updateValue.endInclusive..updateValue.start
                } else {
                    range
                }
            }
            range = updateValue
            val start = range.start * rangeSize + valueRangeStart
            val end = range.endInclusive * rangeSize + valueRangeStart
            onSliderValueChanged(false, start, end)
        },
        modifier = modifier,
        steps = steps,
        onValueChangeFinished = {
            val start = range.start * rangeSize + valueRangeStart
            val snapStart = snapToStep(start, stepSize ?: 1.0f)
            val end = range.endInclusive * rangeSize + valueRangeStart
            val snapEnd = snapToStep(end, stepSize ?: 1.0f)
            range = (snapStart - valueRangeStart) / rangeSize .. (snapEnd - valueRangeStart) / rangeSize

            onSliderValueChanged(true, snapStart, snapEnd)
        },
        colors = SliderDefaults.colors(
            thumbColor = color,
            activeTrackColor = color,
            inactiveTrackColor = DisciplineColorPalette.outline(),
            activeTickColor = Color.Transparent,
            inactiveTickColor = Color.Transparent,
        ),
    )
}
