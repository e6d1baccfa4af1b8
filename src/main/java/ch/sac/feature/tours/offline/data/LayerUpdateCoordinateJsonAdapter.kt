/*
 * Converts LayerUpdateCoordinate to and from a JSON object with east, north and elevation fields,
 * streaming through Moshi's JsonReader and JsonWriter. fromJson stores each known field in a local
 * and skips unknown names. It then builds the object, throwing if east or north is missing or
 * null, while elevation may be absent. toJson writes the three fields in a fixed order.
 */
package ch.sac.feature.tours.offline.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LayerUpdateCoordinateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LayerUpdateCoordinate>() {
    private val options: JsonReader.Options = JsonReader.Options.of("east", "north", "elevation")
    /**
     * This non-null Double adapter serves both east and north.
     */
    private val eastAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "east")
    /**
     * The boxed Double type lets a JSON null decode to a null elevation instead of failing.
     */
    private val elevationAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "elevation")

    override fun fromJson(reader: JsonReader): LayerUpdateCoordinate {
        var east: Double? = null
        var north: Double? = null
        var elevation: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the field's index in options: 0 for east, 1 for north, 2 for elevation, or
            // -1 for a name not listed.
            val selectName = reader.selectName(options)
            when {
                selectName.toLong() == 0L ->
                    east = eastAdapter.fromJson(reader) ?: throw Util.unexpectedNull("east", "east", reader)
                selectName.toLong() == 1L ->
                    north = eastAdapter.fromJson(reader) ?: throw Util.unexpectedNull("north", "north", reader)
                selectName.toLong() == 2L ->
                    elevation = elevationAdapter.fromJson(reader)
                // An unknown name and its whole value are consumed so extra fields do not break
                // parsing.
                selectName == -1 ->
                    reader.skipName().also { reader.skipValue() }
            }
        }
        reader.endObject()

        // Fields never seen stay null, so {"east":1,"north":2} yields elevation null, while an
        // object without north throws missingProperty.
        return LayerUpdateCoordinate(
            east = east ?: throw Util.missingProperty("east", "east", reader),
            north = north ?: throw Util.missingProperty("north", "north", reader),
            elevation = elevation
        )
    }

    override fun toJson(writer: JsonWriter, value: LayerUpdateCoordinate?) {
        // A null value is rejected here; nullable values must go through a nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("east")
        eastAdapter.toJson(writer, value.east)
        writer.name("north")
        eastAdapter.toJson(writer, value.north)
        writer.name("elevation")
        elevationAdapter.toJson(writer, value.elevation)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(LayerUpdateCoordinate)"
    }
}
