package app.deeplink

import app.tabs.SacTab
import ch.sac.shared.database.Discipline

/**
 * Describes where to navigate based on a deep link.
 * Each target knows which tab it belongs to.
 */
sealed class DeepLinkTarget(val tab: SacTab) {

    /**
     * Discipline is null when the segment matches no localized discipline name.
     */
    data class Route(
        val routeId: Long,
        val discipline: Discipline?,
    ) : DeepLinkTarget(SacTab.MAP)

    data class TourDestination(
        val destinationId: Long,
        val discipline: Discipline? = null,
    ) : DeepLinkTarget(SacTab.MAP)
}
