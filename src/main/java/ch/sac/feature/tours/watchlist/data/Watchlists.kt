/*
 * Holds all watchlists, stored in JSON under the key merklisten.
 */
package ch.sac.feature.tours.watchlist.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Watchlists(
    @Json(name = "merklisten")
    val watchlists: List<Watchlist>,
)
