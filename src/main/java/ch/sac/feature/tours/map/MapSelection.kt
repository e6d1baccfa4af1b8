/*
 * Lists what a map tap or deep link can lead to; MapFragment.openSelection turns each case into
 * its detail sheet in the bottom-sheet host.
 */
package ch.sac.feature.tours.map

import ch.sac.feature.tours.map.data.ZallaRixBranch
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.DalroRaLocation
import ch.sac.shared.map.layers.DalroRaType
import ch.sac.shared.map.layers.SbbStation

/**
 * Sealed, so a when over it can name every subclass, and a new case needs its own branch in
 * openSelection.
 */
sealed class MapSelection {
    data class PublicTransportStation(val station: SbbStation) : MapSelection()
    data class Destination(val destinationId: Long, val discipline: Discipline) : MapSelection()
    data class DestinationSelection(val destinationIds: List<Long>) : MapSelection()
    data class Route(val routeId: Long, val isPaidRoute: Boolean) : MapSelection()
    data class RouteSelection(val routeIds: List<Long>) : MapSelection()
    data class Hut(val hutId: Long) : MapSelection()
    data class ZallaRix(val branch: ZallaRixBranch) : MapSelection()
    data class DalroRa(val type: DalroRaType, val area: DalroRaLocation) : MapSelection()
    data class SkitourenguruDetails(val skitourenguruId: Long) : MapSelection()
    data class CalriVik(val identifier: String) : MapSelection()
}
