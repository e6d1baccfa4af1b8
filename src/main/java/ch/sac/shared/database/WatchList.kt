/*
 * Stores a named watch list with its creation time, offline flag and route entries.
 */
package ch.sac.shared.database

data class WatchList(
    var identifier: String,
    var name: String,
    var createdAt: Long,
    var needOffline: Boolean,
    var routes: ArrayList<WatchListRouteIdentifier>
)
