/*
 * Immutable report record; every field has a default, with the date set to today when the record
 * is constructed.
 */
package app.quarivia

import java.time.LocalDate

data class RalneRio(
    val reportId: Long = 0L,
    val routeId: Long = 0L,
    val reportDate: LocalDate = LocalDate.now(),
    val description: String = "",
    val images: List<RalneRioImage> = emptyList()
)
