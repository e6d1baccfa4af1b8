/*
 * Converts ViaFerrataRouteDetails to and from a JSON object with Moshi. Reading matches each key
 * against a fixed name table, decodes its value with one of three shared delegate adapters, and
 * gathers results in local nullable variables that are only combined into the object after the
 * closing brace. The four integer ratings and the segment list must be present and non-null, while
 * the four text fields may be absent or null. Writing emits all nine names in one fixed order.
 */
package ch.sac.feature.tours.route.data.discipline

import ch.sac.feature.tours.route.data.RouteSegment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ViaFerrataRouteDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<ViaFerrataRouteDetails>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson depend on this exact order; reordering names without renumbering the branches would
   * put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("endurance",
      "mountainExperience", "power", "psyche", "descentComment", "routeCharacter",
      "signalisation", "segments", "history")

  /**
   * One Int adapter is shared by all four rating fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "endurance")

  /**
   * Shared by the four optional text fields; typed String? so a JSON null decodes to null instead
   * of failing.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "descentComment")

  private val segmentListAdapter: JsonAdapter<List<RouteSegment.LinkableRouteSegment>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RouteSegment.LinkableRouteSegment::class.java),
      emptySet(), "segments")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ViaFerrataRouteDetails").append(')') }

  /**
   * Each local starts as null, meaning the key was not seen yet; if a key repeats, the later value
   * overwrites the earlier one.
   */
  override fun fromJson(reader: JsonReader): ViaFerrataRouteDetails {
    var endurance: Int? = null
    var mountainExperience: Int? = null
    var power: Int? = null
    var psyche: Int? = null
    var descentComment: String? = null
    var routeCharacter: String? = null
    var signalisation: String? = null
    var segments: List<RouteSegment.LinkableRouteSegment>? = null
    var history: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a rating fails here at once, naming the field and the reader's
        // path, rather than waiting for the missing-property check.
        0 -> endurance = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endurance",
            "endurance", reader)
        1 -> mountainExperience = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("mountainExperience", "mountainExperience", reader)
        2 -> power = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("power", "power",
            reader)
        3 -> psyche = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("psyche", "psyche",
            reader)
        // Text fields accept null and stay null when the key is absent.
        4 -> descentComment = stringAdapter.fromJson(reader)
        5 -> routeCharacter = stringAdapter.fromJson(reader)
        6 -> signalisation = stringAdapter.fromJson(reader)
        7 -> segments = segmentListAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("segments", "segments", reader)
        8 -> history = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader aligned, so unknown keys are
          // ignored instead of breaking the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"endurance":3,"mountainExperience":2,"power":4,"psyche":1,"segments":[]}
    // yields an object with all four text fields null; dropping "power" throws a missing-property
    // error for power.
    return ViaFerrataRouteDetails(
        endurance = endurance ?: throw Util.missingProperty("endurance", "endurance", reader),
        mountainExperience = mountainExperience ?:
            throw Util.missingProperty("mountainExperience", "mountainExperience", reader),
        power = power ?: throw Util.missingProperty("power", "power", reader),
        psyche = psyche ?: throw Util.missingProperty("psyche", "psyche", reader),
        descentComment = descentComment,
        routeCharacter = routeCharacter,
        signalisation = signalisation,
        segments = segments ?: throw Util.missingProperty("segments", "segments", reader),
        history = history
    )
  }

  override fun toJson(writer: JsonWriter, value: ViaFerrataRouteDetails?) {
    if (value == null) {
      // A null value is rejected here, so callers that need to write null must wrap this adapter
      // with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("endurance")
    intAdapter.toJson(writer, value.endurance)
    writer.name("mountainExperience")
    intAdapter.toJson(writer, value.mountainExperience)
    writer.name("power")
    intAdapter.toJson(writer, value.power)
    writer.name("psyche")
    intAdapter.toJson(writer, value.psyche)
    writer.name("descentComment")
    stringAdapter.toJson(writer, value.descentComment)
    writer.name("routeCharacter")
    stringAdapter.toJson(writer, value.routeCharacter)
    writer.name("signalisation")
    stringAdapter.toJson(writer, value.signalisation)
    writer.name("segments")
    segmentListAdapter.toJson(writer, value.segments)
    writer.name("history")
    stringAdapter.toJson(writer, value.history)
    writer.endObject()
  }
}
