/*
 * Converts HutConditionsInfo to and from a JSON object with Moshi. Both keys are optional:
 * fromJson starts each at null, reads whichever are present through one nullable string adapter,
 * and builds the object without any presence check. toJson writes both keys, nulls included.
 */
package ch.sac.common.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HutConditionsInfoJsonAdapter(moshi: Moshi) : JsonAdapter<HutConditionsInfo>() {

    private val options: JsonReader.Options = JsonReader.Options.of("hutComment", "openText")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "hutComment"
    )

    override fun fromJson(r: JsonReader): HutConditionsInfo {
        r.beginObject()
        var hutComment: String? = null
        var openText: String? = null
        while (r.hasNext()) {
            when (r.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped; a repeated key overwrites the
                    // earlier value.
                    r.skipName()
                    r.skipValue()
                }
                0 -> hutComment = stringAdapter.fromJson(r)
                1 -> openText = stringAdapter.fromJson(r)
            }
        }
        r.endObject()
        return HutConditionsInfo(
            hutComment,
            openText
        )
    }

    override fun toJson(w: JsonWriter, value_: HutConditionsInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        w.beginObject()
        w.name("hutComment")
        stringAdapter.toJson(w, value_.hutComment)
        w.name("openText")
        stringAdapter.toJson(w, value_.openText)
        w.endObject()
    }

    /**
     * Capacity 39 is exact: 21 prefix characters, 17 for the class name and one parenthesis.
     */
    override fun toString(): String = StringBuilder(39)
        .append("GeneratedJsonAdapter(").append("HutConditionsInfo").append(')')
        .toString()
}
