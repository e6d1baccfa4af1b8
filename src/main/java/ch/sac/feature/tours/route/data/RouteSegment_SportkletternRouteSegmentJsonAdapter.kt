/*
 * Converts a SportkletternRouteSegment to and from a JSON object with Moshi. Field adapters are
 * fetched once in the constructor and shared wherever two fields have the same type. fromJson
 * collects each value into a nullable local by key index and then builds the segment. description
 * and elegance may be null or absent, but every other field must be present and non-null.
 */
package ch.sac.feature.tours.route.data

import ch.sac.feature.tours.route.data.RouteSegment.SportkletternRouteSegment
import ch.sac.shared.database.KletternDifficulty
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RouteSegment_SportkletternRouteSegmentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SportkletternRouteSegment>() {
    /**
     * These indices drive the when in fromJson: "segmentNumber" is 3 and "elegance" is 6, so the
     * list and the branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "description",
            "segmentNumber", "difficulty", "pitches", "elegance")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "id")

    /**
     * Shared by title and segmentNumber, both non-null strings here; the linkable segment's
     * segmentNumber is an Int and uses a different adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    /**
     * Shared by the two nullable strings, description and elegance.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "description")

    /**
     * Difficulty values are parsed by whatever adapter Moshi holds for KletternDifficulty.
     */
    private val difficultyAdapter: JsonAdapter<KletternDifficulty> =
            moshi.adapter(KletternDifficulty::class.java, emptySet(), "difficulty")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "pitches")

    override fun fromJson(reader: JsonReader): SportkletternRouteSegment {
        var id: Long? = null
        var title: String? = null
        var description: String? = null
        var segmentNumber: String? = null
        var difficulty: KletternDifficulty? = null
        var pitches: Int? = null
        var elegance: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                // Reuses the title adapter, so a JSON null segmentNumber fails immediately, just
                // as a null title does.
                3 -> segmentNumber = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("segmentNumber", "segmentNumber", reader)
                4 -> difficulty = difficultyAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("difficulty", "difficulty", reader)
                // A null pitches fails at this point; a missing pitches key is only caught at
                // construction.
                5 -> pitches = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pitches",
                        "pitches", reader)
                6 -> elegance = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed so the reader stays aligned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object with id, title, segmentNumber and difficulty but no pitches passes
        // the first four checks and fails at pitches, while a missing description or elegance
        // simply stays null.
        return SportkletternRouteSegment(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                description = description,
                segmentNumber = segmentNumber ?: throw Util.missingProperty("segmentNumber",
                        "segmentNumber", reader),
                difficulty = difficulty ?: throw Util.missingProperty("difficulty", "difficulty",
                        reader),
                pitches = pitches ?: throw Util.missingProperty("pitches", "pitches", reader),
                elegance = elegance
        )
    }

    /**
     * A null segment is refused outright; to write nulls, this adapter must be wrapped with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: SportkletternRouteSegment?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in constructor order, and null description or elegance values are
        // subject to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("segmentNumber")
        stringAdapter.toJson(writer, value.segmentNumber)
        writer.name("difficulty")
        difficultyAdapter.toJson(writer, value.difficulty)
        writer.name("pitches")
        intAdapter.toJson(writer, value.pitches)
        writer.name("elegance")
        nullableStringAdapter.toJson(writer, value.elegance)
        writer.endObject()
    }

    /**
     * The pieces are 21, 38 and 1 characters long, giving the capacity of 60.
     */
    override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(").append("RouteSegment.SportkletternRouteSegment").append(
        ')')
    }
}
