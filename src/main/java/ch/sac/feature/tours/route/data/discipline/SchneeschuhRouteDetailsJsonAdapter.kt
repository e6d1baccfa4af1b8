/*
 * Converts SchneeschuhRouteDetails to and from a JSON object through Moshi and builds one
 * sub-adapter per property once, in the constructor. fromJson collects distance,
 * requirementComment and segments in any order and skips unknown keys. It then builds the data
 * class and fails if segments is null or missing. toJson writes the three properties back in a
 * fixed order.
 */
package ch.sac.feature.tours.route.data.discipline

import ch.sac.feature.tours.route.data.RouteSegment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SchneeschuhRouteDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<SchneeschuhRouteDetails>() {
    private val options = JsonReader.Options.of(
        "distance",
        "requirementComment",
        "segments"
    )

    /**
     * javaObjectType requests the boxed Integer adapter, so a JSON null gives a null distance and
     * does not fail as a primitive int would.
     */
    private val distanceAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "distance")

    private val requirementCommentAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "requirementComment")

    private val segmentsAdapter: JsonAdapter<List<RouteSegment.LinkableRouteSegment>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, RouteSegment.LinkableRouteSegment::class.java),
        emptySet(),
        "segments"
    )

    override fun fromJson(reader: JsonReader): SchneeschuhRouteDetails {
        reader.beginObject()
        var distance: Int? = null
        var requirementComment: String? = null
        var segments: List<RouteSegment.LinkableRouteSegment>? = null
        while (reader.hasNext()) {
            // selectName returns the index of the name in options, 0 to 2, or -1 when the key is
            // not listed.
            when (reader.selectName(options)) {
                0 -> distance = distanceAdapter.fromJson(reader)
                1 -> requirementComment = requirementCommentAdapter.fromJson(reader)
                2 -> segments = segmentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "segments",
                    "segments",
                    reader
                )

                // Unknown property: skip its name and value.
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name and its value must
                    // both be consumed before the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SchneeschuhRouteDetails(
            distance,
            requirementComment,
            segments ?: throw Util.missingProperty("segments", "segments", reader)
        )
    }

    override fun toJson(writer: JsonWriter, details: SchneeschuhRouteDetails?) {
        // A null value is rejected and not written; callers that need JSON null wrap this adapter
        // with nullSafe().
        if (details == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("distance")
        distanceAdapter.toJson(writer, details.distance)
        writer.name("requirementComment")
        requirementCommentAdapter.toJson(writer, details.requirementComment)
        writer.name("segments")
        segmentsAdapter.toJson(writer, details.segments)
        writer.endObject()
    }

    /**
     * 45 equals the 21-character prefix plus the 23-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("SchneeschuhRouteDetails").append(')')
    }
}
