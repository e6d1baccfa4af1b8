/*
 * Converts HutAvailabilityResponse to and from a JSON object whose only recognised key is "huts",
 * an array of hut entries. Each element goes to the list adapter Moshi supplies for
 * List<HutAvailability>, so the rules for parsing elements come from that adapter. Unknown keys
 * are skipped, and the response is built after the object closes.
 */
package ch.sac.feature.tours.search.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class HutAvailabilityResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HutAvailabilityResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("huts")
    /**
     * The adapter is obtained once at construction with a parameterized List type, so Moshi
     * resolves a list adapter for HutAvailability elements rather than for a raw list.
     */
    private val hutAvailabilityListAdapter: JsonAdapter<List<HutAvailability>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, HutAvailability::class.java), emptySet(), "huts")
    public override fun fromJson(reader: JsonReader): HutAvailabilityResponse {
        var huts: List<HutAvailability>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit "huts": null throws unexpectedNull, while an empty array [] is
                // accepted and gives an empty list.
                0 -> huts = hutAvailabilityListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("huts", "huts",
                        reader)
            }
        }
        reader.endObject()
        // A body without "huts" throws missingProperty instead of defaulting to an empty list.
        return HutAvailabilityResponse(
                huts = huts ?: throw Util.missingProperty("huts", "huts", reader)
        )
    }

    /**
     * A null response cannot be written here; wrapping with nullSafe() is the way to emit JSON
     * null.
     */
    public override fun toJson(writer: JsonWriter, value_: HutAvailabilityResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("huts")
        hutAvailabilityListAdapter.toJson(writer, value_.huts)
        writer.endObject()
    }

    public override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("HutAvailabilityResponse").append(')')
    }
}
