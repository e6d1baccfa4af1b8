/*
 * Converts between JSON objects and ServiceAlert values with Moshi. fromJson matches names against
 * options by index, stores each value in a local and tracks in mask0 whether info and trouble were
 * read. When both were read it calls the constructor directly; otherwise it calls Kotlin's
 * defaults constructor, cached in constructorRef, so the missing flags take their declared
 * defaults. toJson writes all five names in a fixed order. id and header are required and
 * non-null, while text accepts null.
 */
package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "SpellCheckingInspection")
class ServiceAlertJsonAdapter(moshi: Moshi): JsonAdapter<ServiceAlert>() {
    /**
     * The index order must match the when branches in fromJson: id 0, header 1, info 2, trouble 3,
     * text 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "header", "info", "trouble", "text")
    /**
     * Serves both id and header; a null it returns is turned into unexpectedNull by the caller.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "id")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, setOf(), "info")
    /**
     * A separate nullable adapter, so an explicit null for text is kept instead of rejected.
     */
    private val textAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(), "text")

    @Volatile
    private var constructorRef: Constructor<ServiceAlert>? = null

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ServiceAlert").append(')')
    }

    override fun fromJson(reader: JsonReader): ServiceAlert {
        var id: String? = null
        var header: String? = null
        // Starting at false rather than null means newInstance never gets null for the primitive
        // boolean parameters when a flag is absent; the mask then makes the constructor substitute
        // the declared default.
        var info: Boolean? = false
        var trouble: Boolean? = false
        var text: String? = null
        // Bits 2 and 3 are cleared once "info" and "trouble" have been read; set bits make the constructor use defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> header = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("header", "header", reader)
                2 -> {
                    info = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("info", "info", reader)
                    // Clears bit 2; the trouble branch clears bit 3 the same way.
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    trouble = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trouble", "trouble", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> text = textAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: only info present leaves mask0 as -1 with bit 2 cleared, which is -5 and not
        // -13, so the defaults constructor runs with bit 3 set and trouble gets its default; both
        // present gives -13 and this direct call.
        if (mask0 == ((1 shl 2) or (1 shl 3)).inv()) {
            return ServiceAlert(
                    id = id ?: throw Util.missingProperty("id", "id", reader),
                    header = header ?: throw Util.missingProperty("header", "header", reader),
                    info = info as Boolean,
                    trouble = trouble as Boolean,
                    text = text
            )
        }
        // Invoke the synthetic defaults constructor so that missing values get their defaults.
        val localConstructor: Constructor<ServiceAlert> = this.constructorRef
                ?: ServiceAlert::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // id and header are checked again here because the direct call was skipped; mask0 and the
        // null marker fill the last two parameters.
        return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                header ?: throw Util.missingProperty("header", "header", reader),
                info,
                trouble,
                text,
                mask0,
                null
        )
    }

    /**
     * Writes info and trouble even when they hold default values; a null text follows the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ServiceAlert?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("header")
        stringAdapter.toJson(writer, value_.header)
        writer.name("info")
        booleanAdapter.toJson(writer, value_.info)
        writer.name("trouble")
        booleanAdapter.toJson(writer, value_.trouble)
        writer.name("text")
        textAdapter.toJson(writer, value_.text)
        writer.endObject()
    }
}
