/*
 * Hut search parameters; the default startDate is today in the system zone, read when the instance
 * is built.
 */
package app.search.results

import java.time.LocalDate

data class HutAvailabilityFilter(
    val isFilterActive: Boolean = false,
    val startDate: LocalDate = LocalDate.now(),
    val numberOfNights: Int = 1,
    val numberOfPeople: Int = 1
)
