/*
 * Reads and writes LocalDate as an ISO "yyyy-MM-dd" string; any other format makes parse throw a
 * DateTimeParseException.
 */
package ch.sac.common.network.adapter

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class LocalDateAdapter {
    @FromJson
    fun fromJson(json: String): LocalDate {
        return LocalDate.parse(json, DateTimeFormatter.ISO_LOCAL_DATE)
    }

    @ToJson
    fun toJson(date: LocalDate): String {
        return date.format(DateTimeFormatter.ISO_LOCAL_DATE)
    }
}
