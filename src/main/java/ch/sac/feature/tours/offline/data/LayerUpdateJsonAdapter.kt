/*
 * Converts LayerUpdate to and from a JSON object with layerId, outdated and entries fields.
 * fromJson reads each known field through its own delegate adapter into a local variable, skipping
 * unknown names. It builds the object only once every field is present and non-null. The entries
 * list is decoded element by element through the adapter Moshi supplies for LayerUpdateEntries, so
 * this adapter heads the chain that runs down to the coordinate adapter. toJson writes the fields
 * in the order layerId, outdated, entries.
 */
package ch.sac.feature.tours.offline.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LayerUpdateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LayerUpdate>() {
    private val options: JsonReader.Options = JsonReader.Options.of("layerId", "outdated", "entries")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "layerId")
    /**
     * Decodes outdated as a non-null Long, so a JSON null fails in the read loop below.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "outdated")
    /**
     * Building the parameterized type List<LayerUpdateEntries> makes Moshi hand back a list
     * adapter that decodes each element with the entries adapter.
     */
    private val entriesAdapter: JsonAdapter<List<LayerUpdateEntries>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LayerUpdateEntries::class.java), emptySet(), "entries")

    override fun fromJson(reader: JsonReader): LayerUpdate {
        var layerId: String? = null
        var outdated: Long? = null
        var entries: List<LayerUpdateEntries>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 selects layerId, 1 selects outdated, 2 selects entries and -1 marks an
            // unlisted name.
            val selectName = reader.selectName(options)
            when {
                selectName.toLong() == 0L ->
                    layerId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("layerId", "layerId", reader)
                selectName.toLong() == 1L ->
                    outdated = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("outdated", "outdated", reader)
                selectName.toLong() == 2L ->
                    entries = entriesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("entries", "entries", reader)
                // An unknown field is skipped with its value, so extra fields in the payload do
                // not fail parsing.
                selectName == -1 ->
                    reader.skipName().also { reader.skipValue() }
            }
        }
        reader.endObject()

        // Every field is required, so an empty JSON array for entries passes while an absent
        // entries field throws missingProperty.
        return LayerUpdate(
            layerId = layerId ?: throw Util.missingProperty("layerId", "layerId", reader),
            outdated = outdated ?: throw Util.missingProperty("outdated", "outdated", reader),
            entries = entries ?: throw Util.missingProperty("entries", "entries", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LayerUpdate?) {
        // A null value is rejected here; nullable values must go through a nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("layerId")
        stringAdapter.toJson(writer, value.layerId)
        writer.name("outdated")
        longAdapter.toJson(writer, value.outdated)
        writer.name("entries")
        entriesAdapter.toJson(writer, value.entries)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(LayerUpdate)"
    }
}
