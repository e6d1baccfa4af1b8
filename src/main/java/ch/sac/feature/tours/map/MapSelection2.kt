package ch.sac.feature.tours.map

import ch.sac.shared.map.layers.DalroRaType
import ch.sac.shared.map.layers.SbbStation
import ch.sac.shared.map.layers.SacRouteSegmentId

/**
 * What the map highlights while a detail sheet is open; MapViewModel emits it through actionFlow.
 */
sealed class MapSelection2 {
    data class Destination2(val destinationIds: List<Long>) : MapSelection2()
    data class ZallaRixSelection(val key: String) : MapSelection2()
    data class PublicTransportStation(val station: SbbStation) : MapSelection2()
    data class DalroRa(val type: DalroRaType, val areaId: Int) : MapSelection2()
    data class Route(
        val highlightedSegments: List<SacRouteSegmentId?>,
        val displayedSegments: List<SacRouteSegmentId> = emptyList(),
    ) : MapSelection2()
}
