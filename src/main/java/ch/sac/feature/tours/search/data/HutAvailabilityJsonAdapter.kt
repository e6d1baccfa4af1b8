/*
 * Converts HutAvailability to and from a JSON object with one required "id" number. fromJson walks
 * the object's names, keeps the last "id" value, skips every other key and builds the instance
 * only after endObject. toJson writes the single field back.
 */
package ch.sac.feature.tours.search.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class HutAvailabilityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HutAvailability>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    public override fun fromJson(reader: JsonReader): HutAvailability {
        var id: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for id fails here with unexpectedNull, and a repeated id key simply
                // overwrites the earlier value.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
            }
        }
        reader.endObject()
        // If no id key appeared, id is still null and missingProperty is thrown, so {"name":"x"}
        // fails while {"id":7,"x":1} yields HutAvailability(7).
        return HutAvailability(
                id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    /**
     * Writing a null value throws, so callers that need nulls must wrap this adapter with
     * nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: HutAvailability?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("HutAvailability").append(')')
    }
}
