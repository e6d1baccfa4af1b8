/*
 * Pairs a nullable hut with a nullable destination; either may be unset.
 */
package ch.sac.shared.database

data class DestinationWrapper (
    var hut: Hut?,
    var destination: Destination?
)
