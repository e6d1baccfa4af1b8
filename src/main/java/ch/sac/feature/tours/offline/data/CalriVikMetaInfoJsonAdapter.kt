/*
 * Reads and writes CalriVikMetaInfo as a JSON object with the keys name and thumbnailBase64,
 * passing each string to a Moshi String adapter. Reading fills local variables while walking the
 * object and records in a bit mask which defaulted parameters were present. It then builds the
 * object through either the primary constructor or a cached constructor that applies defaults.
 */
package ch.sac.feature.tours.offline.data

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public class CalriVikMetaInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CalriVikMetaInfo>() {
    /**
     * Position in this list is what selectName returns: 0 for name, 1 for thumbnailBase64, and -1
     * for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "thumbnailBase64")

    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val thumbnailBase64Adapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "thumbnailBase64")

    @Volatile
    private var constructorRef: Constructor<CalriVikMetaInfo>? = null

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("CalriVikMetaInfo").append(')') }

    override fun fromJson(reader: JsonReader): CalriVikMetaInfo {
        var name: String? = null
        var thumbnailBase64: String? = null
        // All bits set means every defaulted parameter is still missing; bit 1 (value 2) stands
        // for thumbnailBase64, the second parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nameAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("name", "name", reader)
                }
                1 -> {
                    thumbnailBase64 = thumbnailBase64Adapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bit 1 cleared is -3, so this branch runs only when thumbnailBase64 was present.
        // Otherwise the mask is passed on so the defaults-aware constructor uses the default
        // value.
        if (mask0 == -3) {
            return CalriVikMetaInfo(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                thumbnailBase64 = thumbnailBase64
            )
        }
        // Looked up by reflection on first need and kept in the volatile field for later calls.
        val localConstructor: Constructor<CalriVikMetaInfo> = this.constructorRef ?:
                CalriVikMetaInfo::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(
            name ?: throw Util.missingProperty("name", "name", reader),
            thumbnailBase64,
            mask0,
            null
        )
    }

    /**
     * Both keys are always written, in a fixed order.
     */
    override fun toJson(writer: JsonWriter, value_: CalriVikMetaInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("thumbnailBase64")
        thumbnailBase64Adapter.toJson(writer, value_.thumbnailBase64)
        writer.endObject()
    }
}
