/*
 * Pairs a string itemId with a numeric identifier, and WatchList keeps these in its routes list.
 */
package ch.sac.shared.database

data class WatchListRouteIdentifier(
    var itemId: String,
    var identifier: Long
)
