/*
 * Converts IntermediateSection to and from a JSON object whose four keys (from, to, type and line)
 * are all required. fromJson reads the keys in any order into local nullables and builds the
 * object only after the whole JSON object is consumed. toJson writes the keys in a fixed order,
 * using delegate adapters fetched once from Moshi.
 */
package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IntermediateSectionJsonAdapter(moshi: Moshi) : JsonAdapter<IntermediateSection>() {
  /**
   * The position in this list is what selectName returns: 0 is from, 1 is to, 2 is type, 3 is
   * line, and -1 is any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("from", "to", "type", "line")

  private val checkpointAdapter: JsonAdapter<Checkpoint> = moshi.adapter(Checkpoint::class.java,
      emptySet(), "from")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * A repeated key overwrites the earlier value. A JSON null throws at once, while a missing key
   * throws only after endObject.
   */
  override fun fromJson(reader: JsonReader): IntermediateSection {
    reader.beginObject()
    var from: Checkpoint? = null
    var to: Checkpoint? = null
    var type: String? = null
    var line: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> from = checkpointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from",
            reader)
        1 -> to = checkpointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to", reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        3 -> line = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("line", "line",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return IntermediateSection(
        from = from ?: throw Util.missingProperty("from", "from", reader),
        to = to ?: throw Util.missingProperty("to", "to", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        line = line ?: throw Util.missingProperty("line", "line", reader)
    )
  }

  /**
   * The value is nullable only to match the base signature, and null is rejected instead of
   * written.
   */
  override fun toJson(writer: JsonWriter, value: IntermediateSection?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("from")
    checkpointAdapter.toJson(writer, value.from)
    writer.name("to")
    checkpointAdapter.toJson(writer, value.to)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("line")
    stringAdapter.toJson(writer, value.line)
    writer.endObject()
  }

  /**
   * 41 is the exact length: 21 characters of prefix, 19 of type name and one closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("IntermediateSection").append(')')
  }
}
