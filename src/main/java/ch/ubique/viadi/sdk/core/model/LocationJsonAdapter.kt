/*
 * Converts Location to and from JSON, where name, latitude, longitude and type are required and
 * splitMainPart, splitSecondaryPart and stationId may be null or absent. fromJson collects keys in
 * any order, skips unknown ones and builds the Location only after endObject. toJson writes all
 * seven keys in declaration order. The delegate adapters are fetched from Moshi once, at
 * construction.
 */
package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.model.transport.LocationType

class LocationJsonAdapter(moshi: Moshi) : JsonAdapter<Location>() {
  /**
   * The position in this list is what selectName returns, so the when branches 0 to 6 must stay
   * aligned with this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "splitMainPart",
      "splitSecondaryPart", "latitude", "longitude", "type", "stationId")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * This adapter is shared by all three nullable string fields, while name has its own, so only
   * the name branch adds a null check.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "splitMainPart")

  /**
   * Shared by latitude and longitude, each of which rejects a JSON null.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "latitude")

  private val typeAdapter: JsonAdapter<LocationType> = moshi.adapter(LocationType::class.java,
      emptySet(), "type")

  override fun fromJson(reader: JsonReader): Location {
    reader.beginObject()
    var name: String? = null
    var splitMainPart: String? = null
    var splitSecondaryPart: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var type: LocationType? = null
    var stationId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // There is no null check, so a JSON null and a missing key both leave the property null.
        1 -> splitMainPart = stringAdapter.fromJson(reader)
        2 -> splitSecondaryPart = stringAdapter.fromJson(reader)
        3 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)
        4 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)
        5 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        6 -> stationId = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required values are checked here, after the object is closed, so a missing key is reported
    // only once the reader has passed the whole object.
    return Location(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        splitMainPart = splitMainPart,
        splitSecondaryPart = splitSecondaryPart,
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        stationId = stationId
    )
  }

  override fun toJson(writer: JsonWriter, value: Location?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("splitMainPart")
    stringAdapter.toJson(writer, value.splitMainPart)
    writer.name("splitSecondaryPart")
    stringAdapter.toJson(writer, value.splitSecondaryPart)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value.longitude)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("stationId")
    stringAdapter.toJson(writer, value.stationId)
    writer.endObject()
  }

  /**
   * 30 is the exact length: 21 characters of prefix, 8 of type name and one parenthesis.
   */
  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("Location").append(')')
  }
}
