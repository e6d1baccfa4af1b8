/*
 * A named watchlist holding its items, serialized by WatchlistJsonAdapter through Moshi.
 */
package ch.sac.feature.tours.watchlist.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Watchlist(
    val id: String,
    val name: String,
    val items: List<WatchlistItem>,
)
