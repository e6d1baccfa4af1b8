/*
 * Converts DeparturesResponse to and from a JSON object with one field, departures. The list
 * itself is read and written by Moshi's adapter for List<Departure>. Reading skips unknown fields
 * and fails when departures is null or absent, and writing rejects a null value.
 */
package ch.ubique.viadi.sdk.departures

import ch.ubique.viadi.sdk.core.model.Departure
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DeparturesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DeparturesResponse>() {
  /**
   * selectName returns the index of a matched name, 0 for departures, or -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("departures")

  private val listOfDepartureAdapter: JsonAdapter<List<Departure>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Departure::class.java), emptySet(),
      "departures")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("DeparturesResponse").append(')') }

  override fun fromJson(reader: JsonReader): DeparturesResponse {
    var departures: List<Departure>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for departures throws instead of being stored. If the key appears twice, the
        // last value wins.
        0 -> departures = listOfDepartureAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("departures", "departures", reader)
        -1 -> {
          // Unknown names are skipped together with their values, so extra fields do not break
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing departures field throws an error naming the property and the reader's path.
    return DeparturesResponse(
        departures = departures ?: throw Util.missingProperty("departures", "departures", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeparturesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("departures")
    listOfDepartureAdapter.toJson(writer, value_.departures)
    writer.endObject()
  }
}
