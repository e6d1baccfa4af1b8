/*
 * Converts between Watchlists and a JSON object whose only known key is merklisten, which maps to
 * the watchlists property. The list is decoded element by element through Moshi's Watchlist
 * adapter. Unknown keys are skipped, and a null or absent merklisten value throws.
 */
package ch.sac.feature.tours.watchlist.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WatchlistsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Watchlists>() {
    /**
     * The JSON key is merklisten, not the Kotlin property name.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("merklisten")

    val watchlistsAdapter: JsonAdapter<List<Watchlist>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Watchlist::class.java),
            emptySet(),
            "watchlists",
        )

    override fun fromJson(reader: JsonReader): Watchlists {
        var watchlists: List<Watchlist>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The errors carry both the property name and the JSON key, so a failure names
                // watchlists and merklisten.
                0 -> watchlists = watchlistsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("watchlists", "merklisten", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} throws here, while {"merklisten":[]} gives an empty list.
        return Watchlists(
            watchlists = watchlists ?: throw Util.missingProperty("watchlists", "merklisten", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: Watchlists?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Writes under the JSON key so that the output reads back through fromJson.
        writer.name("merklisten")
        watchlistsAdapter.toJson(writer, value_.watchlists)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Watchlists)"
    }
}
