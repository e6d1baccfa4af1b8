/*
 * Converts a RouteWaypoint to and from a JSON object with the keys id, type, title and
 * description, using one Moshi adapter per field that is fetched once from the Moshi instance at
 * construction. fromJson reads the object's names in a single pass, decodes each value into a
 * local variable, and builds the waypoint only after endObject, so that every required field can
 * be checked for absence at that point. toJson writes all four keys in a fixed order.
 */
package ch.sac.feature.tours.route.data

import ch.sac.shared.database.DestinationType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RouteWaypointJsonAdapter(moshi: Moshi) : JsonAdapter<RouteWaypoint>() {
    /**
     * The position of each name in this list is the index that selectName returns in fromJson, so
     * reordering the list would send values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "type", "title", "description")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val destinationTypeAdapter: JsonAdapter<DestinationType> =
        moshi.adapter(DestinationType::class.java, emptySet(), "type")
    private val titleAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")
    private val descriptionAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "description"
    )

    override fun fromJson(reader: JsonReader): RouteWaypoint {
        var id: Long? = null
        var type: DestinationType? = null
        var title: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options, for example an extra "elevation"
            // key; such a name and its value are skipped, so extra keys do not make parsing fail.
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // An explicit JSON null for id throws at once, while a missing id key is
                    // reported only after the loop, by missingProperty.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    type = destinationTypeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                2 -> {
                    title = titleAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }

                // description has no null check, so a JSON null or an absent key leaves it null in
                // the result.
                3 -> {
                    description = descriptionAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the later value wins, because each case overwrites its local
        // variable.
        return RouteWaypoint(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            description = description,
        )
    }

    /**
     * A null value is rejected rather than written as JSON null; description is always written,
     * including when it is null.
     */
    override fun toJson(writer: JsonWriter, value_: RouteWaypoint?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("type")
        destinationTypeAdapter.toJson(writer, value_.type)
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("description")
        descriptionAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(")
        append("RouteWaypoint")
        append(')')
    }
}
