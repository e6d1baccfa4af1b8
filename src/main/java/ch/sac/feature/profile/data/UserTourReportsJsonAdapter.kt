/*
 * Maps UserTourReports to and from a JSON object with one required key, ralneRioSummaries, which
 * holds a list of RalneRioDto read through Moshi's list adapter. Unknown keys are skipped while
 * reading, and writing puts out only that key.
 */
package ch.sac.feature.profile.data

import ch.sac.feature.ralnerio.network.RalneRioDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserTourReportsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserTourReports>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ralneRioSummaries")

    private val ralneRioSummariesAdapter: JsonAdapter<List<RalneRioDto>> =
          moshi.adapter(Types.newParameterizedType(List::class.java,
          RalneRioDto::class.java), emptySet(), "ralneRioSummaries")

    override fun fromJson(reader: JsonReader): UserTourReports {
        var ralneRioSummaries: List<RalneRioDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for the list throws at once, with the field name and the
                // reader path.
                0 -> ralneRioSummaries =
                    ralneRioSummariesAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("ralneRioSummaries", "ralneRioSummaries", reader)
            }
        }
        reader.endObject()
        // A key that never appeared leaves the local null, so building fails with a
        // missing-property exception; an empty JSON object therefore cannot be read.
        return UserTourReports(
            ralneRioSummaries = ralneRioSummaries ?:
                throw Util.missingProperty("ralneRioSummaries", "ralneRioSummaries", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserTourReports?) {
        // Null is refused here; wrap the adapter with nullSafe() to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ralneRioSummaries")
        ralneRioSummariesAdapter.toJson(writer,
            value_.ralneRioSummaries)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("UserTourReports").append(')')
    }
}
