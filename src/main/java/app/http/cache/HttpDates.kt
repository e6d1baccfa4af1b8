/*
 * Parses an HTTP date value by trying each pattern in order with a strict GMT formatter, returning
 * null when none fits.
 */
package app.http.cache

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Parses the date formats HTTP allows: RFC 1123 first, then RFC 850 and asctime.
 */
object HttpDates {
  private val patterns = arrayOf(
    "EEE, dd MMM yyyy HH:mm:ss zzz",
    "EEEE, dd-MMM-yy HH:mm:ss zzz",
    "EEE MMM d HH:mm:ss yyyy"
  )

  fun parse(value: String): Date? {
    for (pattern in patterns) {
      val format = SimpleDateFormat(pattern, Locale.US).apply {
        timeZone = TimeZone.getTimeZone("GMT")
        isLenient = false
      }
      val position = ParsePosition(0)
      val date = format.parse(value, position)
      // A partial match, such as text left after the date, leaves the index short of the length
      // and is rejected.
      if (date != null && position.index == value.length) return date
    }
    return null
  }
}
