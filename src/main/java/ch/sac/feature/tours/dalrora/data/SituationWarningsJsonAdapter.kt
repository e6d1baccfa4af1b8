/*
 * Converts the SituationWarnings wrapper to and from a JSON object with one key,
 * situationWarnings, holding a list of DalroRaLocation. Moshi supplies the element adapter through
 * the parameterized list type. On reading, extra keys are skipped and the wrapper is built only
 * after the whole object is consumed. A null or missing list is an error.
 */
package ch.sac.feature.tours.dalrora.data

import ch.sac.shared.database.DalroRaLocation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SituationWarningsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SituationWarnings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("situationWarnings")

  private val listAdapter: JsonAdapter<List<DalroRaLocation>> =
      moshi.adapter<List<DalroRaLocation>>(Types.newParameterizedType(List::class.java,
      DalroRaLocation::class.java), kotlin.collections.emptySet(), "situationWarnings")

  override fun fromJson(reader: JsonReader): SituationWarnings {
    var situationWarnings: List<DalroRaLocation>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Index 0 is the sole name in options; a repeated key replaces the earlier list.
        0 -> situationWarnings = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("situationWarnings",
            "situationWarnings", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object such as {} with no situationWarnings key throws missingProperty here.
    return SituationWarnings(
        situationWarnings = situationWarnings ?: throw Util.missingProperty("situationWarnings",
            "situationWarnings", reader)
    )
  }

  /**
   * Throws on a null wrapper; wrap with nullSafe() to write JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: SituationWarnings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("situationWarnings")
    listAdapter.toJson(writer, value_.situationWarnings)
    writer.endObject()
  }

  /**
   * Capacity 39 = 21 ("GeneratedJsonAdapter(") + 17 ("SituationWarnings") + 1 (")").
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SituationWarnings").append(')') }
}
