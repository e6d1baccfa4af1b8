/*
 * Converts SportkletternDifficulties to and from a JSON object holding five integer fields, using
 * Moshi. When reading, each key is matched against the options table and decoded with the shared
 * Int adapter into a nullable local. After the object closes, every field must have been set, or
 * decoding fails. When writing, all five fields are always emitted in a fixed order through the
 * same adapter.
 */
package ch.sac.feature.tours.route.data.discipline

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class SportkletternDifficultiesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SportkletternDifficulties>() {
  /**
   * The order of names here sets the index that selectName returns, so the when branches 0 to 4
   * must stay aligned with it; for example "difficulty6a6c" yields 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("difficulty3a4c", "difficulty5a5c",
      "difficulty6a6c", "difficulty7a7c", "difficulty8a9c")

  /**
   * A single Int adapter is reused for all five fields in both directions.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "difficulty3a4c")

  override fun fromJson(reader: JsonReader): SportkletternDifficulties {
    // The locals start as null, so a key missing from the JSON can still be detected once the loop
    // ends.
    var difficulty3a4c: Int? = null
    var difficulty5a5c: Int? = null
    var difficulty6a6c: Int? = null
    var difficulty7a7c: Int? = null
    var difficulty8a9c: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one. A name not in options
      // yields -1.
      when (reader.selectName(options)) {
        // A JSON null for a known key fails at once and reports the reader's path, rather than
        // being stored and caught later as missing.
        0 -> difficulty3a4c = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "difficulty3a4c", "difficulty3a4c", reader)
        1 -> difficulty5a5c = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "difficulty5a5c", "difficulty5a5c", reader)
        2 -> difficulty6a6c = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "difficulty6a6c", "difficulty6a6c", reader)
        3 -> difficulty7a7c = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "difficulty7a7c", "difficulty7a7c", reader)
        4 -> difficulty8a9c = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "difficulty8a9c", "difficulty8a9c", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well leaves the reader on the next name, so extra unknown fields
          // do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All five keys are mandatory. The first absent one throws missingProperty before any object
    // is built.
    return SportkletternDifficulties(
        difficulty3a4c = difficulty3a4c ?: throw Util.missingProperty("difficulty3a4c",
            "difficulty3a4c", reader),
        difficulty5a5c = difficulty5a5c ?: throw Util.missingProperty("difficulty5a5c",
            "difficulty5a5c", reader),
        difficulty6a6c = difficulty6a6c ?: throw Util.missingProperty("difficulty6a6c",
            "difficulty6a6c", reader),
        difficulty7a7c = difficulty7a7c ?: throw Util.missingProperty("difficulty7a7c",
            "difficulty7a7c", reader),
        difficulty8a9c = difficulty8a9c ?: throw Util.missingProperty("difficulty8a9c",
            "difficulty8a9c", reader)
    )
  }

  override fun toJson(writer: JsonWriter, difficulties: SportkletternDifficulties?) {
    // A null object is rejected here instead of being written as JSON null.
    if (difficulties == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The output always contains all five keys, in the same order as the options table.
    writer.beginObject()
    writer.name("difficulty3a4c")
    intAdapter.toJson(writer, difficulties.difficulty3a4c)
    writer.name("difficulty5a5c")
    intAdapter.toJson(writer, difficulties.difficulty5a5c)
    writer.name("difficulty6a6c")
    intAdapter.toJson(writer, difficulties.difficulty6a6c)
    writer.name("difficulty7a7c")
    intAdapter.toJson(writer, difficulties.difficulty7a7c)
    writer.name("difficulty8a9c")
    intAdapter.toJson(writer, difficulties.difficulty8a9c)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("SportkletternDifficulties").append(')')
    }
}
