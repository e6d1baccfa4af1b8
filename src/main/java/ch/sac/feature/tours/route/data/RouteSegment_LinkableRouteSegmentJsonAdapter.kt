/*
 * Converts a LinkableRouteSegment to and from a JSON object with Moshi. The constructor fetches
 * one adapter per field type, and fromJson and toJson reuse them. fromJson matches each key
 * against a fixed name table, holds each value in a nullable local, and builds the segment only
 * after the object closes. description and linkedRouteId may be null, but every other field fails
 * on a JSON null or a missing key.
 */
package ch.sac.feature.tours.route.data

import ch.sac.common.data.models.ImageModel
import ch.sac.feature.tours.route.data.RouteSegment.LinkableRouteSegment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RouteSegment_LinkableRouteSegmentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LinkableRouteSegment>() {
    /**
     * The key order sets the indices selectName returns ("id" is 0, "alternative" is 6), and the
     * when in fromJson relies on that order, so a key added or moved here must be matched there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "title", "description", "images", "linkedRouteId", "segmentNumber", "alternative")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "description")

    private val imagesAdapter: JsonAdapter<List<ImageModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ImageModel::class.java),
            emptySet(), "images")

    /**
     * Built for the boxed Long type so a JSON null can come back as null, unlike longAdapter,
     * which is built for the primitive long used by id.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "linkedRouteId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "segmentNumber")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "alternative")

    override fun fromJson(reader: JsonReader): LinkableRouteSegment {
        // After the loop, a null local means the key never appeared; a key repeated in the JSON
        // overwrites its earlier value.
        var id: Long? = null
        var title: String? = null
        var description: String? = null
        var images: List<ImageModel>? = null
        var linkedRouteId: Long? = null
        var segmentNumber: Int? = null
        var alternative: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For a required field, a JSON null fails here and the error names the field and
                // the reader path, while a missing key is only caught when the segment is built
                // below.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                // An explicit null and a missing description both end as null, so after parsing
                // the two cases cannot be told apart.
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> images = imagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images",
                        "images", reader)
                4 -> linkedRouteId = nullableLongAdapter.fromJson(reader)
                5 -> segmentNumber = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("segmentNumber", "segmentNumber", reader)
                6 -> alternative = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "alternative", "alternative", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName consumes the unknown key and skipValue consumes its whole value,
                    // nested objects and arrays included; without skipValue the next selectName
                    // would read that value as a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":5,"title":"A","images":[],"segmentNumber":1} passes the first four
        // required checks and then fails at alternative with a missing-property error.
        return LinkableRouteSegment(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                description = description,
                images = images ?: throw Util.missingProperty("images", "images", reader),
                linkedRouteId = linkedRouteId,
                segmentNumber = segmentNumber ?: throw Util.missingProperty("segmentNumber",
                        "segmentNumber", reader),
                alternative = alternative ?: throw Util.missingProperty("alternative",
                        "alternative", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LinkableRouteSegment?) {
        if (value == null) {
            // Writing is not null-safe, so a null segment stops here instead of producing a JSON
            // null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven keys are written in a fixed order, and the writer's serializeNulls setting
        // decides whether a null description or linkedRouteId appears in the output.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("linkedRouteId")
        nullableLongAdapter.toJson(writer, value.linkedRouteId)
        writer.name("segmentNumber")
        intAdapter.toJson(writer, value.segmentNumber)
        writer.name("alternative")
        booleanAdapter.toJson(writer, value.alternative)
        writer.endObject()
    }

    /**
     * The label's pieces are 21, 33 and 1 characters long, so the capacity of 55 fits it exactly.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("RouteSegment.LinkableRouteSegment").append(')')
    }
}
