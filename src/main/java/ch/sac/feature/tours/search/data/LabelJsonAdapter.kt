/*
 * Reads and writes Label as a JSON object with three optional string keys. fromJson records in a
 * bit mask which keys were present. When all three appear, it calls the primary constructor
 * directly. Otherwise it uses the default-argument constructor, found reflectively once and cached
 * in constructorRef, so absent keys take their declared defaults.
 */
package ch.sac.feature.tours.search.data

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LabelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Label>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "type")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "title")
    @Volatile
    private var constructorRef: Constructor<Label>? = null
    public override fun fromJson(reader: JsonReader): Label {
        var title: String? = null
        var subtitle: String? = null
        var type: String? = null
        // The mask starts with all bits set. Bits 0, 1 and 2 are cleared when title, subtitle and
        // type are read, so a bit still set means that parameter was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null is accepted and still clears the bit, so the parameter
                    // receives null rather than its default.
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    subtitle = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
            }
        }
        reader.endObject()
        // When all three keys are present, the mask is 0xFFFFFFF8. With only title present it is
        // 0xFFFFFFFE, which takes the reflective path with bits 1 and 2 set.
        return if (mask0 == 0xFFFFFFF8.toInt()) {
            Label(
                    title = title,
                    subtitle = subtitle,
                    type = type
            )
        } else {
            val localConstructor: Constructor<Label> = this.constructorRef ?:
                    Label::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The set bits tell the default-argument constructor which parameters to fill from
            // their defaults, and the trailing null fills its marker parameter.
            localConstructor.newInstance(
                    title,
                    subtitle,
                    type,
                    mask0.toInt(),
                    null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: Label?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("subtitle")
        stringAdapter.toJson(writer, value_.subtitle)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    public override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Label").append(')')
    }
}
