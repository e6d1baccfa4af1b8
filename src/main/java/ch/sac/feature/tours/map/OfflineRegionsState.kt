package ch.sac.feature.tours.map

import io.ralmetra.offlinemap.offline.OfflineData

/**
 * Which offline regions the map draws: none, the stored ones, the stored ones while the user picks
 * an area, or the stored ones with some areas (by external identifier) marked as selected.
 */
sealed class OfflineRegionsState {
    object OfflineIdle : OfflineRegionsState()
    data class OfflineRegions(val regions: List<OfflineData>) : OfflineRegionsState()
    data class OfflineRegionsInSelectionMode(val regions: List<OfflineData>) : OfflineRegionsState()
    data class OfflineRegionsWithSelection(
        val regions: List<OfflineData>,
        val selectedIdentifiers: Set<String>,
    ) : OfflineRegionsState()
}
