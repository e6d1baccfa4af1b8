/*
 * Reads and writes HochtourenRouteDetails as a JSON object with five named properties through
 * Moshi. The constructor asks the given Moshi for one adapter per value type, and fromJson and
 * toJson pass each property to the matching adapter. Only segments must be present and non-null;
 * the other four stay null when absent.
 */
package ch.sac.feature.tours.route.data.discipline

import ch.sac.feature.tours.route.data.RouteSegment
import ch.sac.shared.database.KletternDifficulty
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HochtourenRouteDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<HochtourenRouteDetails>() {
    /**
     * Names are matched by position: selectName returns 0 for requirementComment up to 4 for
     * history, so this order must match the when branches in fromJson.
     */
    private val options = JsonReader.Options.of(
        "requirementComment",
        "climbingDifficulty",
        "time",
        "segments",
        "history"
    )

    /**
     * Shared by the three String properties requirementComment, time and history, each of which
     * may be null.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "requirementComment")

    private val climbingDifficultyAdapter: JsonAdapter<KletternDifficulty?> =
        moshi.adapter(KletternDifficulty::class.java, emptySet(), "climbingDifficulty")

    /**
     * Builds the type List<RouteSegment.LinkableRouteSegment> so Moshi can pick an adapter for the
     * list elements.
     */
    private val segmentsAdapter: JsonAdapter<List<RouteSegment.LinkableRouteSegment>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, RouteSegment.LinkableRouteSegment::class.java),
        emptySet(),
        "segments"
    )

    override fun fromJson(reader: JsonReader): HochtourenRouteDetails {
        reader.beginObject()
        var requirementComment: String? = null
        var climbingDifficulty: KletternDifficulty? = null
        var time: String? = null
        var segments: List<RouteSegment.LinkableRouteSegment>? = null
        var history: String? = null
        // Properties may arrive in any order; if a name repeats, the later value overwrites the
        // earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> requirementComment = stringAdapter.fromJson(reader)
                1 -> climbingDifficulty = climbingDifficultyAdapter.fromJson(reader)
                2 -> time = stringAdapter.fromJson(reader)
                // An explicit JSON null for segments fails at once, while an absent segments key
                // is caught only after the loop.
                3 -> segments = segmentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "segments",
                    "segments",
                    reader
                )

                4 -> history = stringAdapter.fromJson(reader)
                // Unknown property: skip its name and value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HochtourenRouteDetails(
            requirementComment,
            climbingDifficulty,
            time,
            segments ?: throw Util.missingProperty("segments", "segments", reader),
            history
        )
    }

    override fun toJson(writer: JsonWriter, details: HochtourenRouteDetails?) {
        if (details == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all five names in a fixed order and passes null fields to the sub-adapters
        // instead of skipping them.
        writer.beginObject()
        writer.name("requirementComment")
        stringAdapter.toJson(writer, details.requirementComment)
        writer.name("climbingDifficulty")
        climbingDifficultyAdapter.toJson(writer, details.climbingDifficulty)
        writer.name("time")
        stringAdapter.toJson(writer, details.time)
        writer.name("segments")
        segmentsAdapter.toJson(writer, details.segments)
        writer.name("history")
        stringAdapter.toJson(writer, details.history)
        writer.endObject()
    }

    /**
     * 44 is the exact length of the result: 21 characters of prefix, 22 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("HochtourenRouteDetails").append(')')
    }
}
