package ch.sac.shared.map.layers

/**
 * Names a route by routeId, with an optional segmentId that may be null.
 */
data class SacRouteSegmentId (
  var routeId: Long,
  var segmentId: Long?
)
