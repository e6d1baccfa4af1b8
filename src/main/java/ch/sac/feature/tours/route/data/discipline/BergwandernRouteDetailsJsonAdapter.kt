/*
 * Converts BergwandernRouteDetails to and from a JSON object with Moshi. Keys are matched by index
 * against a three-name Options table. The two optional texts share one string adapter, segments
 * uses a List adapter, and unknown keys are skipped. fromJson requires segments, and toJson writes
 * all three keys in table order.
 */
package ch.sac.feature.tours.route.data.discipline

import ch.sac.feature.tours.route.data.RouteSegment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BergwandernRouteDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<BergwandernRouteDetails>() {
  /**
   * Indexes 0, 1 and 2 here map to the branches of the when in fromJson, so this order must stay
   * in step with them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("requirementComment", "time",
      "segments")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "requirementComment")

  private val segmentsAdapter: JsonAdapter<List<RouteSegment.LinkableRouteSegment>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RouteSegment.LinkableRouteSegment::class.java), emptySet(), "segments")

  override fun fromJson(reader: JsonReader): BergwandernRouteDetails {
    var requirementComment: String? = null
    var time: String? = null
    var segments: List<RouteSegment.LinkableRouteSegment>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> requirementComment = stringAdapter.fromJson(reader)
        1 -> time = stringAdapter.fromJson(reader)
        // An explicit null for segments fails right away; a key that never appears fails after the
        // object ends, when the constructor arguments are built.
        2 -> segments = segmentsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("segments", "segments", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BergwandernRouteDetails(
        requirementComment = requirementComment,
        time = time,
        segments = segments ?: throw Util.missingProperty("segments", "segments", reader)
    )
  }

  /**
   * A null value throws; wrapping with nullSafe() is how nullable values get written.
   */
  override fun toJson(writer: JsonWriter, value: BergwandernRouteDetails?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("requirementComment")
    stringAdapter.toJson(writer, value.requirementComment)
    writer.name("time")
    stringAdapter.toJson(writer, value.time)
    writer.name("segments")
    segmentsAdapter.toJson(writer, value.segments)
    writer.endObject()
  }

  /**
   * 45 is the exact length: 21 prefix characters, 23 for the type name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("BergwandernRouteDetails").append(')')
  }
}
