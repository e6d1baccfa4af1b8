/*
 * Formats java.time values into fixed day-first patterns using formatters built once and shared.
 * The composable variant also reads a string resource for today.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ch.sac_cas.R
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object DateUtil {
    /**
     * The pattern ends with a literal dot, so 5 March formats as 05.03.
     */
    private val dayMonthFormatter = DateTimeFormatter.ofPattern("dd.MM.")

    private val dayMonthYearFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")

    private val weekdayDayMonthYearFormatter = DateTimeFormatter.ofPattern("EEE, dd.MM.yyyy")

    private val hourMinuteFormatter = DateTimeFormatter.ofPattern("HH:mm")

    fun formatDayMonthYear(date: LocalDate): String = date.format(dayMonthYearFormatter)

    /**
     * Compares against LocalDate.now() each time it composes. Today renders as the localized today
     * label plus dd.MM.yyyy; any other date renders as a weekday abbreviation in the default
     * locale, then dd.MM.yyyy.
     */
    @Composable
    fun formatDateWithWeekday(date: LocalDate): String = if (date == LocalDate.now()) {
        "${stringResource(R.string.route_offline_state_successful_today)}, ${date.format(dayMonthYearFormatter)}"
    } else {
        date.format(weekdayDayMonthYearFormatter)
    }

    fun formatDayMonth(date: LocalDate): String = date.format(dayMonthFormatter)

    fun formatHourMinute(dateTime: LocalDateTime): String = dateTime.format(hourMinuteFormatter)
}
