/*
 * Mutable data record pairing an integer id with x and y coordinates.
 */
package ch.sac.shared.database

data class DalroRaLocation(
    var id: Int,
    var x: Double,
    var y: Double
)
