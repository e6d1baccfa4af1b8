/*
 * Reads and writes Hint as a JSON object for Moshi. fromJson matches keys against the options
 * table, collects the values in locals in any order and builds the Hint after the object ends.
 * connectionId, diffText and reverse must be present and non-null, while type may be missing or
 * null. toJson writes all four keys in a fixed order.
 */
package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import app.model.transport.ProductType

class HintJsonAdapter(moshi: Moshi) : JsonAdapter<Hint>() {
    private val options: JsonReader.Options = JsonReader.Options.of("connectionId", "type", "diffText", "reverse")

    /**
     * Used for both connectionId and diffText; the field name given only labels lookup errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "connectionId")

    private val hintTypeAdapter: JsonAdapter<ProductType?> = moshi.adapter(ProductType::class.java,
            emptySet(), "type")

    /**
     * The primitive boolean type matches the non-null reverse property; the !! holds because
     * Boolean always has a primitive counterpart.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
            emptySet(), "reverse")

    override fun fromJson(reader: JsonReader): Hint {
        var connectionId: String? = null
        var type: ProductType? = null
        var diffText: String? = null
        var reverse: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> connectionId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("connectionId",
                        "connectionId", reader)

                // type is the only optional key, so a null or missing value is accepted without a
                // check.
                1 -> type = hintTypeAdapter.fromJson(reader)
                2 -> diffText = stringAdapter.fromJson(reader) ?: throw unexpectedNull("diffText",
                        "diffText", reader)

                3 -> reverse = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("reverse", "reverse", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped together with their full value, so extra fields do
                    // not fail parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Hint(
            connectionId = connectionId ?: throw missingProperty("connectionId", "connectionId", reader),
            type = type,
            diffText = diffText ?: throw missingProperty("diffText", "diffText", reader),
            reverse = reverse ?: throw missingProperty("reverse", "reverse", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Hint?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("connectionId")
        stringAdapter.toJson(writer, value_.connectionId)
        writer.name("type")
        hintTypeAdapter.toJson(writer, value_.type)
        writer.name("diffText")
        stringAdapter.toJson(writer, value_.diffText)
        writer.name("reverse")
        booleanAdapter.toJson(writer, value_.reverse)
        writer.endObject()
    }

    override fun toString(): String {
        // 26 is the length of "GeneratedJsonAdapter(Hint)": 21 for the prefix, 4 for the name and
        // 1 for the parenthesis.
        return buildString(26) {
            append("GeneratedJsonAdapter(").append("Hint").append(')')
        }
    }
}
