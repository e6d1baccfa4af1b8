/*
 * Pairs one calendar date with the list of departures grouped under it.
 */
package y6

import ch.ubique.viadi.sdk.core.model.Departure
import java.time.LocalDate

data class DepartureGroup(
    val date: LocalDate,
    val departures: List<Departure>,
)
