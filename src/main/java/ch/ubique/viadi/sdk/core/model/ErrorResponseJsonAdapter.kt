/*
 * Reads and writes ErrorResponse as a JSON object with the keys statusCode and msg. fromJson
 * gathers both values in any order and skips unknown keys. It throws if either value is null or
 * absent. toJson writes both keys in a fixed order.
 */
package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import app.model.transport.ApiStatusCode

class ErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorResponse>() {
    /**
     * Index 0 is statusCode and 1 is msg, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("statusCode", "msg")

    private val statusCodeAdapter: JsonAdapter<ApiStatusCode> = moshi.adapter(
            ApiStatusCode::class.java, emptySet(), "statusCode")

    private val msgAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "msg")

    override fun fromJson(reader: JsonReader): ErrorResponse {
        var statusCode: ApiStatusCode? = null
        var msg: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> statusCode = statusCodeAdapter.fromJson(reader) ?: throw unexpectedNull("statusCode",
                        "statusCode", reader)

                1 -> msg = msgAdapter.fromJson(reader) ?: throw unexpectedNull("msg", "msg", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, which missingProperty turns into an
        // exception naming that key.
        return ErrorResponse(
            statusCode = statusCode ?: throw missingProperty("statusCode", "statusCode", reader),
            msg = msg ?: throw missingProperty("msg", "msg", reader)
        )
    }

    /**
     * Throws on a null ErrorResponse instead of writing JSON null; callers wrap the adapter in
     * nullSafe to allow that.
     */
    override fun toJson(writer: JsonWriter, value_: ErrorResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("statusCode")
        statusCodeAdapter.toJson(writer, value_.statusCode)
        writer.name("msg")
        msgAdapter.toJson(writer, value_.msg)
        writer.endObject()
    }

    override fun toString(): String {
        // 35 is the length of "GeneratedJsonAdapter(ErrorResponse)": 21 for the prefix, 13 for the
        // name and 1 for the parenthesis.
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("ErrorResponse").append(')')
        }
    }
}
