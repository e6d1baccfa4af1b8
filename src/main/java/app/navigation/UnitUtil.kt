/*
 * Formats durations, elevation gain, distances and storage sizes as display strings. The
 * composable variants read unit labels and templates through stringResource and fill in their
 * placeholders. formatDistance does the same lookup through a Context, so non-composable code can
 * share formatDistanceWithUnits. The two shared DecimalFormat patterns decide between one decimal
 * place and none.
 */
package app.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ch.sac_cas.R
import java.text.DecimalFormat
import kotlin.math.roundToInt

object UnitUtil {
    // Format using one decimal place, e.g. 1.30 will be shown as 1.3, 1.00 as 1.0.
    val decimalFormat1dp = DecimalFormat("0.0")
    val decimalFormat0dp = DecimalFormat("#")

    fun formatMinutes(totalMinutes: Int) = with (totalMinutes) {
        // Whole hours print without minutes, so 120 gives 2 and 90 gives 1:30.
        val hours = totalMinutes / 60
        val remainingMinutes = totalMinutes % 60
        if (remainingMinutes == 0) hours.toString() else String.format("%d:%02d", hours, remainingMinutes)
    }

    @Composable
    fun formatDurationRange(start: Int?, end: Int? = null) = when {
        // Elvis binds tighter than >, so null or non-positive values count as missing. With both
        // present, 90 and 150 give 1:30-2:30, while 120 and 120 collapse to 2. With one present
        // only that one is shown, and with neither the result is null.
        start ?: 0 > 0 && end ?: 0 > 0 -> {
            val formattedStart = formatMinutes(start!!)
            val formattedEnd = formatMinutes(end!!)
            if (formattedStart == formattedEnd) {
                stringResource(R.string.label_duration_hours).replace("{DURATION}", formattedStart)
            } else {
                stringResource(R.string.label_duration_hours).replace("{DURATION}", "$formattedStart-$formattedEnd")
            }
        }
        start ?: 0 > 0 -> stringResource(R.string.label_duration_hours).replace("{DURATION}", formatMinutes(start!!))
        end ?: 0 > 0 -> stringResource(R.string.label_duration_hours).replace("{DURATION}", formatMinutes(end!!))
        else -> null
    }

    @Composable
    fun formatElevationGain(elevationGain: Int?) =
        (elevationGain ?: 0).takeIf { it != 0 }?.let {
            stringResource(R.string.label_ascent_descent_vertical_meters).replace("{HEIGHT}", it.toString())
        }

    @Composable
    fun getFormattedDistance(distanceMeters: Double, switchUnitToKmEarly: Boolean = false): String {
        return formatDistanceWithUnits(
            distanceMeters,
            switchUnitToKmEarly,
            stringResource(R.string.unit_abbreviation_m),
            stringResource(R.string.unit_abbreviation_km)
        )
    }

    fun formatDistanceWithUnits(
        distanceMeters: Double,
        switchUnitToKmEarly: Boolean,
        meterUnitAbbreviation: String,
        kmUnitAbbreviation: String
    ): String {
        // The flag only picks the pattern used from 1 km up to 100 km: 1234 m gives 1.2 km with it
        // and 1 km without, with the separator following the default locale. Below 1000 m the
        // meters are rounded, so 849.6 gives 850. From 100 km on, whole km are shown, so 123456 m
        // gives 123.
        val decimalFormat = if (switchUnitToKmEarly) decimalFormat1dp else decimalFormat0dp

        val kmDistance = distanceMeters.toFloat() / 1000
        val distance =
            if (distanceMeters < 1000) {
                "${distanceMeters.roundToInt()} $meterUnitAbbreviation"
            } else {
                if (kmDistance < 100) {
                    "${decimalFormat.format(kmDistance)} $kmUnitAbbreviation" // km
                } else {
                    "${kmDistance.roundToInt()} $kmUnitAbbreviation" // km
                }
            }
        return distance
    }
    fun formatDistance(context: Context, distanceMeters: Double, switchUnitToKmEarly: Boolean = false): String {
        val meterUnitAbbreviation = context.getString(R.string.unit_abbreviation_m)
        val kmUnitAbbreviation = context.getString(R.string.unit_abbreviation_km)
        return formatDistanceWithUnits(distanceMeters, switchUnitToKmEarly, meterUnitAbbreviation, kmUnitAbbreviation)
    }

    @Composable
    fun formatStorageSize(size: Long): String {
        // Decimal units: 1 MB = 1,000,000 bytes, 1 GB = 1,000 MB
        val sizeMB = size / 1e6f
        val sizeGB = sizeMB / 1000f
        // Thresholds are checked from the largest down: 15e9 bytes gives 15 with the GB label,
        // 2.5e9 gives 2.5, 42e6 gives 42 with the MB label and 3.4e6 gives 3.4. No space is put
        // before the unit.
        return when {
            sizeGB >= 10 -> "${decimalFormat0dp.format(sizeGB)}${stringResource(R.string.unit_abbreviation_gb)}"
            sizeGB >= 1 -> "${decimalFormat1dp.format(sizeGB)}${stringResource(R.string.unit_abbreviation_gb)}"
            sizeMB >= 10 -> "${decimalFormat0dp.format(sizeMB)}${stringResource(R.string.unit_abbreviation_mb)}"
            else -> "${decimalFormat1dp.format(sizeMB)}${stringResource(R.string.unit_abbreviation_mb)}"
        }
    }
}
