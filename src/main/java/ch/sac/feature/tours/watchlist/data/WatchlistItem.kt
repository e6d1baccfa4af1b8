/*
 * A single watchlist entry that pairs a discipline with a route id, serialized through Moshi.
 */
package ch.sac.feature.tours.watchlist.data

import ch.sac.shared.database.Discipline
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WatchlistItem(
    val id: String,
    val discipline: Discipline,
    val routeId: Long,
)
