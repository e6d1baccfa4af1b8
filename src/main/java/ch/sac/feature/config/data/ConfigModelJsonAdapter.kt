/*
 * Converts ConfigModel to and from JSON with Moshi. fromJson reads both keys in any order and
 * records in a bit mask whether the defaulted parameter was present. If it was, the primary
 * constructor runs directly; otherwise a reflective synthetic constructor receives the mask so
 * Kotlin applies the default false. toJson always writes both keys, nulls included.
 */
package ch.sac.feature.config.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConfigModel>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("infoBox", "isSkitourenguruLayerEnabled")

    private val nullableMapOfStringInfoBoxAdapter: JsonAdapter<Map<String, InfoBox>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, InfoBox::class.java), emptySet(), "infoBox")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isSkitourenguruLayerEnabled")

    @Volatile
    private var constructorRef: Constructor<ConfigModel>? = null

    override fun fromJson(reader: JsonReader): ConfigModel {
        var infoBox: Map<String, InfoBox>? = null
        var isSkitourenguruLayerEnabled: Boolean? = null
        // Bit 1 is cleared once isSkitourenguruLayerEnabled was read
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> infoBox = nullableMapOfStringInfoBoxAdapter.fromJson(reader)
                1 -> {
                    isSkitourenguruLayerEnabled = nullableBooleanAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null
                    // stays null instead of becoming false.
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bit 1 cleared is -3 (binary ...11111101), meaning every defaulted parameter was
        // supplied.
        if (mask0 == -3) {
            return ConfigModel(
                infoBox = infoBox,
                isSkitourenguruLayerEnabled = isSkitourenguruLayerEnabled,
            )
        }
        // Missing values take the constructor defaults
        val localConstructor: Constructor<ConfigModel> = this.constructorRef
            ?: ConfigModel::class.java.getDeclaredConstructor(Map::class.java,
                Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The mask still has bit 1 set here, so the constructor substitutes false; the trailing
        // null fills the marker parameter.
        return localConstructor.newInstance(infoBox, isSkitourenguruLayerEnabled, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: ConfigModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("infoBox")
        nullableMapOfStringInfoBoxAdapter.toJson(writer, value_.infoBox)
        writer.name("isSkitourenguruLayerEnabled")
        nullableBooleanAdapter.toJson(writer, value_.isSkitourenguruLayerEnabled)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ConfigModel").append(')')
    }
}
