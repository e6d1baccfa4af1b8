/*
 * Converts Attribute objects to and from JSON objects that carry two string fields, attributeId
 * and attributeDescription. Reading stores each value in a local variable and builds the Attribute
 * only after endObject, so key order in the JSON does not matter. Both fields are required. A JSON
 * null fails at once, and a missing key fails once the object is closed. Writing emits both fields
 * in a fixed order through the one shared string adapter.
 */
package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public class AttributeJsonAdapter(moshi: Moshi) : JsonAdapter<Attribute>() {
  private val options: JsonReader.Options = JsonReader.Options.of("attributeId",
      "attributeDescription")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "attributeId")

  /**
   * Capacity 31 is the exact length of "GeneratedJsonAdapter(Attribute)", which is 20 + 1 + 9 + 1
   * characters.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Attribute").append(')') }

  override fun fromJson(reader: JsonReader): Attribute {
    var attributeId: String? = null
    var attributeDescription: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options (0 or 1), or -1 for any other name; a
      // repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> attributeId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("attributeId", "attributeId", reader)
        1 -> attributeDescription = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("attributeDescription", "attributeDescription", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Attribute(
        attributeId = attributeId ?: throw Util.missingProperty("attributeId", "attributeId",
            reader),
        attributeDescription = attributeDescription ?: throw Util.missingProperty(
            "attributeDescription", "attributeDescription", reader)
    )
  }

  /**
   * A null Attribute is rejected here, so callers that must write null need this adapter's
   * nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: Attribute?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("attributeId")
    stringAdapter.toJson(writer, value_.attributeId)
    writer.name("attributeDescription")
    stringAdapter.toJson(writer, value_.attributeDescription)
    writer.endObject()
  }
}
