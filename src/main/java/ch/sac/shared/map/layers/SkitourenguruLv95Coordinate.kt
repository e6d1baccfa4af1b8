package ch.sac.shared.map.layers

/**
 * Stores east, north and elevation as doubles in one mutable value.
 */
data class SkitourenguruLv95Coordinate (
    var east: Double,
    var north: Double,
    var elevation: Double
)
