/*
 * Converts Checkpoint objects to and from JSON. Reading collects each known field into a local
 * variable and skips unknown keys. The bit mask mask0 records which of the defaulted fields time,
 * delay and canceled actually appeared. If all three appeared, the primary constructor is called.
 * Otherwise Kotlin's synthetic defaults constructor is looked up by reflection, cached in
 * constructorRef and given the mask, so absent fields take their declared defaults. location is
 * required on both paths. platform and relativePositionOnPolyline may be null or absent. Writing
 * emits all six fields in declaration order.
 */
package ch.ubique.viadi.sdk.core.model

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public class CheckpointJsonAdapter(moshi: Moshi) : JsonAdapter<Checkpoint>() {
  private val options: JsonReader.Options = JsonReader.Options.of("location",
      "time",
      "delay",
      "canceled",
      "platform",
      "relativePositionOnPolyline")

  private val locationAdapter: JsonAdapter<Location> = moshi.adapter<Location>(Location::class.java,
      emptySet(), "location")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "time")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "canceled")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "platform")

  /**
   * The boxed Double type is requested because relativePositionOnPolyline is nullable; the Long
   * and Boolean adapters use primitive classes for non-null fields.
   */
  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter<Double>(Double::class.javaObjectType, emptySet(), "relativePositionOnPolyline")

  @Volatile
  private var constructorRef: Constructor<Checkpoint>? = null

  /**
   * Capacity 32 matches "GeneratedJsonAdapter(Checkpoint)", which is 20 + 1 + 10 + 1 characters.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Checkpoint").append(')') }

  override fun fromJson(reader: JsonReader): Checkpoint {
    var location: Location? = null
    // Defaulted fields start at their declared defaults, so the non-null assertions in the direct
    // constructor call hold. In the reflective call, any value whose mask bit is still set is
    // replaced by its default.
    var time: Long? = 0
    var delay: Long? = 0
    var canceled: Boolean? = false
    var platform: String? = null
    var relativePositionOnPolyline: Double? = null
    // -1 sets every bit. Bit 1 stands for time, bit 2 for delay and bit 3 for canceled, and each
    // bit is cleared when that key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> location = locationAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("location", "location", reader)
        1 -> {
          time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
          // Clearing bit 1 marks time as supplied; for example, -1 becomes 0xfffffffd.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          delay = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delay", "delay",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          canceled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canceled",
              "canceled", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // A JSON null is accepted here without an error. No mask bit is cleared, because this
          // field has no default.
          platform = stringAdapter.fromJson(reader)
          // platform is nullable, keep mask as is
        }
        5 -> {
          relativePositionOnPolyline = doubleAdapter.fromJson(reader)
          // relativePositionOnPolyline is nullable, keep mask as is
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff1 is -1 with bits 1, 2 and 3 cleared, meaning time, delay and canceled were all
    // present. For example, JSON with only location and time gives 0xfffffffd, so the reflective
    // path runs and delay and canceled fall back to 0 and false.
    return if (mask0 == 0xfffffff1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      Checkpoint(
          location = location ?: throw Util.missingProperty("location", "location", reader),
          time = time!!,
          delay = delay!!,
          canceled = canceled!!,
          platform = platform,
          relativePositionOnPolyline = relativePositionOnPolyline
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      var localConstructor = constructorRef
      // The synthetic constructor takes the six fields, then the int mask, then a marker
      // parameter, which is passed as null.
      if (localConstructor == null) {
        localConstructor = Checkpoint::class.java.getDeclaredConstructor(Location::class.java,
            java.lang.Long.TYPE, 
            java.lang.Long.TYPE, 
            java.lang.Boolean.TYPE, 
            String::class.java, 
            java.lang.Double::class.java, 
            Integer.TYPE, 
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      localConstructor.newInstance(
          location ?: throw Util.missingProperty("location", "location", reader),
          time,
          delay,
          canceled,
          platform,
          relativePositionOnPolyline,
          mask0,
          null
      )
    }
  }

  /**
   * Every field is written in declaration order, including the nullable ones. A null Checkpoint
   * itself is rejected unless this adapter's nullSafe wrapper is used.
   */
  override fun toJson(writer: JsonWriter, value_: Checkpoint?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("location")
    locationAdapter.toJson(writer, value_.location)
    writer.name("time")
    longAdapter.toJson(writer, value_.time)
    writer.name("delay")
    longAdapter.toJson(writer, value_.delay)
    writer.name("canceled")
    booleanAdapter.toJson(writer, value_.canceled)
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.name("relativePositionOnPolyline")
    doubleAdapter.toJson(writer, value_.relativePositionOnPolyline)
    writer.endObject()
  }
}
