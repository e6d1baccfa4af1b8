/*
 * Reads and writes the ProtectionRules wrapper, a JSON object whose single key protectionRules
 * holds a list of DalroRaLocation. The list is decoded element by element by a list adapter that
 * Moshi builds from the parameterized type. Unknown keys are skipped, a missing key or an explicit
 * null fails, and an empty array gives an empty list.
 */
package ch.sac.feature.tours.dalrora.data

import ch.sac.shared.database.DalroRaLocation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProtectionRulesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProtectionRules>() {
  private val options: JsonReader.Options = JsonReader.Options.of("protectionRules")

  private val listAdapter: JsonAdapter<List<DalroRaLocation>> =
      moshi.adapter<List<DalroRaLocation>>(Types.newParameterizedType(List::class.java,
      DalroRaLocation::class.java), kotlin.collections.emptySet(), "protectionRules")

  override fun fromJson(reader: JsonReader): ProtectionRules {
    var protectionRules: List<DalroRaLocation>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for the only known key and -1 for anything else, so no other branch
      // is needed.
      when (reader.selectName(options)) {
        0 -> protectionRules = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("protectionRules",
            "protectionRules", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching the end of the object without the key throws missingProperty rather than returning
    // an empty list.
    return ProtectionRules(
        protectionRules = protectionRules ?: throw Util.missingProperty("protectionRules",
            "protectionRules", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProtectionRules?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("protectionRules")
    // An empty list is written as an empty array, giving {"protectionRules":[]}.
    listAdapter.toJson(writer, value_.protectionRules)
    writer.endObject()
  }

  /**
   * Capacity 37 = 21 ("GeneratedJsonAdapter(") + 15 ("ProtectionRules") + 1 (")").
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ProtectionRules").append(')') }
}
