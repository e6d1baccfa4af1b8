package ch.sac.shared.map.layers

/**
 * Holds two lists of route segments, highlighted and displayed, which are exchanged whole with the
 * route layer.
 */
data class SacRouteSelectionSet (
    var highlightedRoutes: ArrayList<SacRouteSegmentId>,
    var displayedRoutes: ArrayList<SacRouteSegmentId>
)
