/*
 * Converts DalroRaDetail to and from a JSON object, delegating each field to a per-type adapter
 * obtained once from Moshi at construction. fromJson matches names against a fixed options table,
 * gathers values into nullable locals, and builds the record only after the closing brace, so keys
 * may come in any order. toJson writes all seven fields in declaration order, including null
 * dates.
 */
package ch.sac.feature.tours.dalrora.data

import ch.sac.common.data.models.ImageModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.LocalDate

class DalroRaDetailJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DalroRaDetail>() {
  /**
   * The index of each name here is its branch number in fromJson, so reordering or inserting a
   * name means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "description",
      "modified", "dateFrom", "dateTo", "images")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, kotlin.collections.emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, kotlin.collections.emptySet(), "title")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      kotlin.collections.emptySet(), "modified")

  /**
   * One nullable adapter serves both dateFrom and dateTo.
   */
  private val localDateAdapter: JsonAdapter<LocalDate?> =
      moshi.adapter<LocalDate?>(LocalDate::class.java, kotlin.collections.emptySet(), "dateFrom")

  private val listAdapter: JsonAdapter<List<ImageModel>> = moshi.adapter<List<ImageModel>>(
    Types.newParameterizedType(List::class.java, ImageModel::class.java),
      kotlin.collections.emptySet(), "images")

  override fun fromJson(reader: JsonReader): DalroRaDetail {
    var id: Int? = null
    var title: String? = null
    var description: String? = null
    var modified: Long? = null
    var dateFrom: LocalDate? = null
    var dateTo: LocalDate? = null
    var images: List<ImageModel>? = null
    reader.beginObject()
    // If a name repeats in the object, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails here at once; a field that never
        // appears is caught later by missingProperty.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        3 -> modified = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modified",
            "modified", reader)
        // Dates accept null, so both a missing key and a null value leave the date null.
        4 -> dateFrom = localDateAdapter.fromJson(reader)
        5 -> dateTo = localDateAdapter.fromJson(reader)
        6 -> images = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images", "images",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any required local still null was never present; for example, {"id":1} with no title throws
    // missingProperty for title.
    return DalroRaDetail(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        modified = modified ?: throw Util.missingProperty("modified", "modified", reader),
        dateFrom = dateFrom,
        dateTo = dateTo,
        images = images ?: throw Util.missingProperty("images", "images", reader)
    )
  }

  /**
   * Rejects a null record instead of writing JSON null; callers that need null output wrap this
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: DalroRaDetail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("modified")
    longAdapter.toJson(writer, value_.modified)
    writer.name("dateFrom")
    localDateAdapter.toJson(writer, value_.dateFrom)
    writer.name("dateTo")
    localDateAdapter.toJson(writer, value_.dateTo)
    writer.name("images")
    listAdapter.toJson(writer, value_.images)
    writer.endObject()
  }

  /**
   * Capacity 42 = 21 ("GeneratedJsonAdapter(") + 20 ("DalroRaDetail") + 1 (")").
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DalroRaDetail").append(')') }
}
