/*
 * Converts between WatchlistItem and a JSON object with the keys id, discipline and routeId. The
 * field adapters are fetched from Moshi once at construction. fromJson accepts the keys in any
 * order, skips unknown ones and throws on null or absent values. toJson writes id, discipline and
 * routeId in that order.
 */
package ch.sac.feature.tours.watchlist.data

import ch.sac.shared.database.Discipline
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WatchlistItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WatchlistItem>() {
    /**
     * The index of each name must match its branch number in fromJson.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("id", "discipline", "routeId")

    /**
     * The "id" argument only labels the adapter; in this class it reads and writes id alone.
     */
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    val disciplineAdapter: JsonAdapter<Discipline> =
        moshi.adapter(Discipline::class.java, emptySet(), "discipline")

    val routeIdAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "routeId")

    override fun fromJson(reader: JsonReader): WatchlistItem {
        // A value left null after the loop means that key was absent.
        var id: String? = null
        var discipline: Discipline? = null
        var routeId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws unexpectedNull instead of being treated as missing.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> discipline = disciplineAdapter.fromJson(reader) ?: throw Util.unexpectedNull("discipline", "discipline", reader)
                2 -> routeId = routeIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("routeId", "routeId", reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields are
                    // tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id":"a","routeId":3} throws missingProperty for discipline.
        return WatchlistItem(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            discipline = discipline ?: throw Util.missingProperty("discipline", "discipline", reader),
            routeId = routeId ?: throw Util.missingProperty("routeId", "routeId", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: WatchlistItem?) {
        // A null value is rejected; write nullable items through a nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("discipline")
        disciplineAdapter.toJson(writer, value_.discipline)
        writer.name("routeId")
        routeIdAdapter.toJson(writer, value_.routeId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(WatchlistItem)"
    }
}
