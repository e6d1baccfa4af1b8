/*
 * Converts LayerUpdateEntryBoundingBox to and from a JSON object with min and max fields. Each
 * corner is delegated to one coordinate adapter obtained from Moshi. fromJson fills min and max in
 * any order and ignores other names. It throws when either corner is null or absent, and toJson
 * writes min before max.
 */
package ch.sac.feature.tours.offline.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LayerUpdateEntryBoundingBoxJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LayerUpdateEntryBoundingBox>() {
    private val options: JsonReader.Options = JsonReader.Options.of("min", "max")
    /**
     * This single adapter serves both corners, since min and max share the same type.
     */
    private val coordinateAdapter: JsonAdapter<LayerUpdateCoordinate> = moshi.adapter(LayerUpdateCoordinate::class.java, emptySet(), "min")

    override fun fromJson(reader: JsonReader): LayerUpdateEntryBoundingBox {
        var min: LayerUpdateCoordinate? = null
        var max: LayerUpdateCoordinate? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 selects min, 1 selects max and -1 marks an unlisted name.
            val selectName = reader.selectName(options)
            when {
                selectName.toLong() == 0L ->
                    min = coordinateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min", reader)
                selectName.toLong() == 1L ->
                    max = coordinateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max", reader)
                // An unknown field is skipped together with its value.
                selectName == -1 ->
                    reader.skipName().also { reader.skipValue() }
            }
        }
        reader.endObject()

        // Both corners are required, so an object holding only min throws missingProperty for max.
        return LayerUpdateEntryBoundingBox(
            min = min ?: throw Util.missingProperty("min", "min", reader),
            max = max ?: throw Util.missingProperty("max", "max", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LayerUpdateEntryBoundingBox?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("min")
        coordinateAdapter.toJson(writer, value.min)
        writer.name("max")
        coordinateAdapter.toJson(writer, value.max)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(LayerUpdateEntryBoundingBox)"
    }
}
