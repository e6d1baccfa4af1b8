/*
 * Converts RailServiceInfo to and from JSON, where text and header are required and isInfo and
 * isTrouble may be omitted. fromJson records in a bit mask which defaulted flags it read. If both
 * were read, it calls the primary constructor. Otherwise it calls the Kotlin synthetic defaults
 * constructor, so the class's own defaults apply. That constructor is found by reflection once and
 * cached in constructorRef.
 */
package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RailServiceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RailServiceInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text", "header", "isInfo",
      "isTrouble")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "text")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isInfo")

  /**
   * Volatile so that a constructor cached by one thread is seen by other threads; a thread that
   * still sees null just repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<RailServiceInfo>? = null

  override fun fromJson(reader: JsonReader): RailServiceInfo {
    reader.beginObject()
    var text: String? = null
    var header: String? = null
    var isInfo: Boolean = false
    var isTrouble: Boolean = false
    // Bits of defaulted parameters are cleared once their value has been read.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
            reader)
        1 -> header = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("header", "header",
            reader)
        2 -> {
          isInfo = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isInfo",
              "isInfo", reader)
          mask = mask and 4.inv()
        }
        3 -> {
          isTrouble = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isTrouble",
              "isTrouble", reader)
          mask = mask and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bits 2 and 3 cleared is -1 and not 12, which is -13, meaning both flags were present
    // in the JSON.
    if (mask == -13) {
      return RailServiceInfo(
          text = text ?: throw Util.missingProperty("text", "text", reader),
          header = header ?: throw Util.missingProperty("header", "header", reader),
          isInfo = isInfo,
          isTrouble = isTrouble
      )
    }
    // Some defaulted parameters were absent: use the synthetic defaults constructor.
    val localConstructor: Constructor<RailServiceInfo> = this.constructorRef
        ?: RailServiceInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // The mask is passed as is, and the synthetic constructor replaces each parameter whose bit is
    // still set with its declared default. For example, JSON with only isInfo gives mask -5, so
    // isTrouble falls back to false. The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        text ?: throw Util.missingProperty("text", "text", reader),
        header ?: throw Util.missingProperty("header", "header", reader),
        isInfo,
        isTrouble,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: RailServiceInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.name("header")
    stringAdapter.toJson(writer, value.header)
    writer.name("isInfo")
    booleanAdapter.toJson(writer, value.isInfo)
    writer.name("isTrouble")
    booleanAdapter.toJson(writer, value.isTrouble)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("RailServiceInfo").append(')')
  }
}
