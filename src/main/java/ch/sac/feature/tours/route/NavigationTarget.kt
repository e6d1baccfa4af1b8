/*
 * Lists the navigation targets: a single hut by id, one destination by id with its discipline, or
 * a choice among several destination ids.
 */
package ch.sac.feature.tours.route

import ch.sac.shared.database.Discipline

sealed class NavigationTarget {
    data class OpenHut(
        val hutId: Long,
    ) : NavigationTarget()

    data class OpenDestination(
        val destinationId: Long,
        val discipline: Discipline,
    ) : NavigationTarget()

    data class OpenDestinationSelection(
        val destinationIds: List<Long>,
    ) : NavigationTarget()
}
