/*
 * Converts RoutePoi to and from JSON objects with Moshi; all three properties are nullable and no
 * key is required. fromJson matches keys by index against options, skips unknown ones and builds a
 * RoutePoi from whatever it read. toJson writes all three keys in that same order.
 */
package ch.sac.feature.tours.route.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("MagicNumber")
public class RoutePoiJsonAdapter(moshi: Moshi) : JsonAdapter<RoutePoi>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "name",
            "altitude",
            "publicTransportStopComment",
        )

    /**
     * Shared by name and publicTransportStopComment.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "name",
        )

    /**
     * Asks for the boxed Integer type, whose Moshi adapter accepts JSON null, so a null altitude
     * becomes null instead of failing.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "altitude",
        )

    /**
     * Any holder may remain null, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): RoutePoi {
        var nameHolder: String? = null
        var altitudeHolder: Int? = null
        var publicTransportStopCommentHolder: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> nameHolder = stringAdapter.fromJson(reader)
                1 -> altitudeHolder = integerAdapter.fromJson(reader)
                2 -> publicTransportStopCommentHolder = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // No missing-property checks are needed, because every parameter accepts null.
        return RoutePoi(
            name = nameHolder,
            altitude = altitudeHolder,
            publicTransportStopComment = publicTransportStopCommentHolder,
        )
    }

    /**
     * A null poi throws; null properties are passed on to their adapters.
     */
    override fun toJson(
        writer: JsonWriter,
        poi: RoutePoi?,
    ) {
        if (poi == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, poi.name)
        writer.name("altitude")
        integerAdapter.toJson(writer, poi.altitude)
        writer.name("publicTransportStopComment")
        stringAdapter.toJson(writer, poi.publicTransportStopComment)
        writer.endObject()
    }

    /**
     * 30 is the exact length: 21 for "GeneratedJsonAdapter(", 8 for "RoutePoi" and 1 for ')'.
     */
    override fun toString(): String =
        buildString(30) {
            append("GeneratedJsonAdapter(")
            append("RoutePoi")
            append(')')
        }
}
