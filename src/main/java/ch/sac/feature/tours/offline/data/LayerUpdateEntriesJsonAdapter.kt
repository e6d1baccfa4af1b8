/*
 * Converts LayerUpdateEntries to and from a JSON object with lastUpdate and boundingBox fields.
 * fromJson reads fields in any order into locals, skipping unknown names. The bounding box is
 * decoded by whatever adapter Moshi returns for LayerUpdateEntryBoundingBox. Both fields are
 * required, and a null or missing one throws. toJson writes lastUpdate first and then the nested
 * bounding box.
 */
package ch.sac.feature.tours.offline.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LayerUpdateEntriesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LayerUpdateEntries>() {
    private val options: JsonReader.Options = JsonReader.Options.of("lastUpdate", "boundingBox")
    private val lastUpdateAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "lastUpdate")
    /**
     * Nested parsing of the min and max corners happens inside this delegate, so its errors
     * surface from this call.
     */
    private val boundingBoxAdapter: JsonAdapter<LayerUpdateEntryBoundingBox> =
        moshi.adapter(LayerUpdateEntryBoundingBox::class.java, emptySet(), "boundingBox")

    override fun fromJson(reader: JsonReader): LayerUpdateEntries {
        var lastUpdate: String? = null
        var boundingBox: LayerUpdateEntryBoundingBox? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 means lastUpdate, 1 means boundingBox and -1 means a name not in options.
            val selectName = reader.selectName(options)
            when {
                selectName.toLong() == 0L ->
                    lastUpdate = lastUpdateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lastUpdate", "lastUpdate", reader)
                selectName.toLong() == 1L ->
                    boundingBox = boundingBoxAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("boundingBox", "boundingBox", reader)
                // An unlisted field is skipped with its value, nested objects included.
                selectName == -1 ->
                    reader.skipName().also { reader.skipValue() }
            }
        }
        reader.endObject()

        // A field that never appeared is still null here and raises missingProperty, which differs
        // from the unexpectedNull raised for an explicit JSON null.
        return LayerUpdateEntries(
            lastUpdate = lastUpdate ?: throw Util.missingProperty("lastUpdate", "lastUpdate", reader),
            boundingBox = boundingBox ?: throw Util.missingProperty("boundingBox", "boundingBox", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LayerUpdateEntries?) {
        // A null value is rejected here; nullable values must go through a nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("lastUpdate")
        lastUpdateAdapter.toJson(writer, value.lastUpdate)
        writer.name("boundingBox")
        boundingBoxAdapter.toJson(writer, value.boundingBox)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(LayerUpdateEntries)"
    }
}
