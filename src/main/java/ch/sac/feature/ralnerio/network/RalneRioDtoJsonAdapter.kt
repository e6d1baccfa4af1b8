/*
 * Converts RalneRioDto to and from a JSON object with five keys, and hands each value to an
 * adapter that Moshi looks up once, at construction. fromJson reads names in any order and matches
 * each one by index, then builds the DTO only after the object closes. A key given as JSON null
 * fails at once. A key that is absent fails when the object is built. toJson writes every key in
 * one fixed order.
 */
package ch.sac.feature.ralnerio.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.LocalDate

internal class RalneRioDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RalneRioDto>() {
  /**
   * The order of these names sets the indexes 0 to 4 that selectName returns in fromJson, so any
   * name that is added or moved must be matched in the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "routeId",
      "reportDate", "description", "images")

  /**
   * This adapter is shared by id and routeId; the last argument only names a property.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val localDateAdapter: JsonAdapter<LocalDate> =
      moshi.adapter(LocalDate::class.java, emptySet(), "reportDate")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  /**
   * The list adapter decodes each element as a RalneRioImageDto, so the element rules in that
   * class apply to every item in images.
   */
  private val listOfRalneRioImageDtoAdapter: JsonAdapter<List<RalneRioImageDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RalneRioImageDto::class.java),
      emptySet(), "images")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RalneRioDto").append(')') }

  override fun fromJson(reader: JsonReader): RalneRioDto {
    var id: Long? = null
    var routeId: Long? = null
    var reportDate: LocalDate? = null
    var description: String? = null
    var images: List<RalneRioImageDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present but null fails right here. If a key appears twice, the later value
        // overwrites the earlier one.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> routeId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("routeId", "routeId",
            reader)
        2 -> reportDate = localDateAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("reportDate", "reportDate", reader)
        3 -> description = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("description", "description", reader)
        4 -> images = listOfRalneRioImageDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("images", "images", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also consumes the unmatched value, so the loop resumes at the next name; for
          // example, in {"id":1,"extra":[2]} the array is passed over.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that was never seen leaves its local null. The first such property in declaration
    // order raises the error, so an object that lacks both description and images reports
    // description.
    return RalneRioDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        routeId = routeId ?: throw Util.missingProperty("routeId", "routeId", reader),
        reportDate = reportDate ?: throw Util.missingProperty("reportDate", "reportDate", reader),
        description = description ?: throw Util.missingProperty("description", "description", reader),
        images = images ?: throw Util.missingProperty("images", "images", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RalneRioDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output always has all five keys in this order, whatever order the input had.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("routeId")
    longAdapter.toJson(writer, value.routeId)
    writer.name("reportDate")
    localDateAdapter.toJson(writer, value.reportDate)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("images")
    listOfRalneRioImageDtoAdapter.toJson(writer, value.images)
    writer.endObject()
  }
}
