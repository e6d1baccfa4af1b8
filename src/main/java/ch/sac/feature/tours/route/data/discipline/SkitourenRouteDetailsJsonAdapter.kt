/*
 * Maps SkitourenRouteDetails to and from a JSON object with Moshi. One String adapter serves both
 * difficultyCrux and requirementComment, and a list adapter handles segments. fromJson reads the
 * keys in any order, and toJson always writes all three as difficultyCrux, requirementComment,
 * segments.
 */
package ch.sac.feature.tours.route.data.discipline

import ch.sac.feature.tours.route.data.RouteSegment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SkitourenRouteDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<SkitourenRouteDetails>() {
    private val options = JsonReader.Options.of(
        "difficultyCrux",
        "requirementComment",
        "segments"
    )

    /**
     * Reused for both difficultyCrux and requirementComment, since both are nullable strings.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "difficultyCrux")

    private val segmentsAdapter: JsonAdapter<List<RouteSegment.LinkableRouteSegment>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, RouteSegment.LinkableRouteSegment::class.java),
        emptySet(),
        "segments"
    )

    override fun fromJson(reader: JsonReader): SkitourenRouteDetails {
        reader.beginObject()
        // Each local starts as null, so an absent key leaves that property null; segments is
        // checked on its own.
        var difficultyCrux: String? = null
        var requirementComment: String? = null
        var segments: List<RouteSegment.LinkableRouteSegment>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> difficultyCrux = stringAdapter.fromJson(reader)
                1 -> requirementComment = stringAdapter.fromJson(reader)
                // segments is non-nullable in SkitourenRouteDetails, so an explicit null is
                // rejected here with the reader's JSON path.
                2 -> segments = segmentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "segments",
                    "segments",
                    reader
                )

                // Unknown property: skip its name and value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only after endObject. A body with no segments key, such as
        // {"difficultyCrux":"WS"}, fails here with a missing-property error.
        return SkitourenRouteDetails(
            difficultyCrux,
            requirementComment,
            segments ?: throw Util.missingProperty("segments", "segments", reader)
        )
    }

    override fun toJson(writer: JsonWriter, details: SkitourenRouteDetails?) {
        // Null cannot be written as an object here, so the method throws instead of writing JSON
        // null.
        if (details == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("difficultyCrux")
        stringAdapter.toJson(writer, details.difficultyCrux)
        writer.name("requirementComment")
        stringAdapter.toJson(writer, details.requirementComment)
        writer.name("segments")
        segmentsAdapter.toJson(writer, details.segments)
        writer.endObject()
    }

    /**
     * 43 is the exact result length: 21 for the prefix, 21 for the class name and 1 for ')'.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("SkitourenRouteDetails").append(')')
    }
}
