/*
 * Reads and writes InfoBox JSON through Moshi, with one adapter per field kind: non-null String,
 * nullable String, Boolean and Long. fromJson maps each key by its index in the options table,
 * keeps values in nullable locals, and only checks required fields after the object is closed, so
 * key order does not matter and unknown keys are skipped. toJson emits all six keys in declaration
 * order, writing null for an absent url or urlTitle.
 */
package ch.sac.feature.config.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InfoBoxJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<InfoBox>() {
    /**
     * Positions 0 to 5 are the branch numbers in fromJson, so reordering this list without the
     * when branches would assign values to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "msg", "url", "urlTitle",
      "isDismissible", "infoId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "title")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "url")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isDismissible")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "infoId")

    override fun fromJson(reader: JsonReader): InfoBox {
        var title: String? = null
        var msg: String? = null
        var url: String? = null
        var urlTitle: String? = null
        var isDismissible: Boolean? = null
        var infoId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> msg = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("msg", "msg", reader)
                // url and urlTitle accept a JSON null and stay null when the key is absent.
                2 -> url = nullableStringAdapter.fromJson(reader)
                3 -> urlTitle = nullableStringAdapter.fromJson(reader)
                // isDismissible and infoId have no defaults, so both a null value and a missing
                // key fail; Moshi raises a JsonDataException naming the property and the JSON
                // path.
                4 -> isDismissible = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("isDismissible", "isDismissible", reader)
                5 -> infoId = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("infoId", "infoId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The presence checks run in argument order, so when several keys are missing the error
        // names title first, then msg.
        return InfoBox(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            msg = msg ?: throw Util.missingProperty("msg", "msg", reader),
            url = url,
            urlTitle = urlTitle,
            isDismissible = isDismissible ?: throw Util.missingProperty("isDismissible",
                "isDismissible", reader),
            infoId = infoId ?: throw Util.missingProperty("infoId", "infoId",
                reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: InfoBox?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("msg")
        stringAdapter.toJson(writer, value_.msg)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("urlTitle")
        nullableStringAdapter.toJson(writer, value_.urlTitle)
        writer.name("isDismissible")
        booleanAdapter.toJson(writer, value_.isDismissible)
        writer.name("infoId")
        longAdapter.toJson(writer, value_.infoId)
        writer.endObject()
    }

    /**
     * The capacity 29 is the length of the fixed text built here: 21 characters of prefix, 7 for
     * InfoBox and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("InfoBox").append(')')
    }
}
