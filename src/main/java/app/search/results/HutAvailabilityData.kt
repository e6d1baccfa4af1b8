/*
 * Holds the fetched available huts, plus a flag marking whether loading finished.
 */
package app.search.results

import ch.sac.feature.tours.search.data.HutAvailability

data class HutAvailabilityData(
    val isLoaded: Boolean = false,
    val availableHuts: List<HutAvailability> = emptyList()
)
