/*
 * Converts between Watchlist and a JSON object with the keys id, name and items. One string
 * adapter serves both id and name, and a list adapter decodes the items, each element through
 * Moshi's adapter for WatchlistItem. fromJson accepts the keys in any order, skips unknown ones
 * and throws when a field is null or absent. toJson writes the fields in the order id, name,
 * items.
 */
package ch.sac.feature.tours.watchlist.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WatchlistJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Watchlist>() {
    /**
     * The order here fixes the selectName indices 0 to 2 used below.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "items")

    /**
     * This single adapter is shared by both id and name; the "id" argument only labels it.
     */
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    /**
     * The parameterized type lets Moshi build an adapter for List<WatchlistItem>, whose elements
     * are decoded with the item adapter.
     */
    val itemsAdapter: JsonAdapter<List<WatchlistItem>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, WatchlistItem::class.java),
            emptySet(),
            "items",
        )

    override fun fromJson(reader: JsonReader): Watchlist {
        // Any of these still null after the loop means its key was missing from the object.
        var id: String? = null
        var name: String? = null
        var items: List<WatchlistItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // name reuses the string adapter but reports its own name in errors.
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                // An empty array is accepted and gives an empty list; only a JSON null throws.
                2 -> items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
                -1 -> {
                    // An unknown key and its value are skipped, and a repeated known key
                    // overwrites the earlier one.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id":"x","items":[]} throws missingProperty for name.
        return Watchlist(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            items = items ?: throw Util.missingProperty("items", "items", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: Watchlist?) {
        // A null top-level value throws; nullable use needs nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Watchlist)"
    }
}
