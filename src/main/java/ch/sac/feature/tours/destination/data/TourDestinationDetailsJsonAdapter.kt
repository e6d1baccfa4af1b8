/*
 * Converts TourDestinationDetails to and from JSON objects with Moshi, handing each property to a
 * per-type adapter obtained from the Moshi instance at construction. fromJson reads fields in any
 * order into nullable locals and builds the object only after the JSON object is closed, so all
 * required fields are checked together at the end. toJson writes all five properties in a fixed
 * order. The options table and the when branches in fromJson share index positions, so they must
 * change together.
 */
package ch.sac.feature.tours.destination.data

import ch.sac.common.data.models.ImageModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TourDestinationDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TourDestinationDetails>() {
    /**
     * These positions are what selectName returns: id is 0 and description is 4, while an
     * unrecognised name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "altitude",
            "images", "description")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
                "name")

    private val altitudeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
                "altitude")

    private val imagesAdapter: JsonAdapter<List<ImageModel>> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageModel::class.java), emptySet(), "images")

    /**
     * Typed String? because description may be JSON null or absent; it is the only property that
     * is never checked for null.
     */
    private val descriptionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")

    override fun fromJson(reader: JsonReader): TourDestinationDetails {
        var id: Long? = null
        var name: String? = null
        var altitude: Int? = null
        var images: List<ImageModel>? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required field that is present but null fails here with unexpectedNull, which
                // is a different error from the missingProperty raised below when the key never
                // appears.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> altitude = altitudeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("altitude", "altitude", reader)
                3 -> images = imagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images", "images", reader)
                4 -> {
                    description = descriptionAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown keys are skipped, first the name and then the value, so an extra
                    // field such as {"extra":1} does not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":5,"name":"A","altitude":3000,"images":[]} yields an object with
        // description null, while leaving out "images" throws missingProperty for images.
        return TourDestinationDetails(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            altitude = altitude ?: throw Util.missingProperty("altitude", "altitude", reader),
            images = images ?: throw Util.missingProperty("images", "images", reader),
            description = description,
        )
    }

    override fun toJson(writer: JsonWriter, value_: TourDestinationDetails?) {
        // A null value is rejected here, so callers that need nullable output must use the
        // nullSafe wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("altitude")
        altitudeAdapter.toJson(writer, value_.altitude)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("description")
        descriptionAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("TourDestinationDetails")
                    .append(')')
        }
    }
}
