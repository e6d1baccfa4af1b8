/*
 * Reads and writes UserInfo as a JSON object through Moshi. fromJson matches each key against a
 * fixed option table by index, hands each value to a non-null or nullable String adapter, and
 * builds UserInfo only after the object closes, so keys may come in any order. toJson writes all
 * five keys in a fixed order, writing explicit nulls for the optional ones.
 */
package ch.sac.feature.auth.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserInfo>() {
    /**
     * The index of each name here is the branch number in fromJson, so 0 is sub and 3 is Roles.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("sub", "familienname", "vorname", "Roles",
      "email")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "sub")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "lastName")

    override fun fromJson(reader: JsonReader): UserInfo {
        var sub: String? = null
        var lastName: String? = null
        var firstName: String? = null
        var roles: String? = null
        var email: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for sub or Roles throws at once, while an absent key is only caught
                // after endObject.
                0 -> sub = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sub", "sub", reader)
                1 -> lastName = nullableStringAdapter.fromJson(reader)
                2 -> firstName = nullableStringAdapter.fromJson(reader)
                3 -> roles = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("roles", "Roles",
                            reader)
                4 -> email = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared keep null, so sub and roles throw missingProperty here, while
        // the nullable fields stay null.
        return UserInfo(
            sub = sub ?: throw Util.missingProperty("sub", "sub",
                reader),
            lastName = lastName,
            firstName = firstName,
            roles = roles ?: throw Util.missingProperty("roles",
                "Roles", reader),
            email = email,
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sub")
        stringAdapter.toJson(writer, value_.sub)
        writer.name("familienname")
        nullableStringAdapter.toJson(writer, value_.lastName)
        writer.name("vorname")
        nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("Roles")
        stringAdapter.toJson(writer, value_.roles)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.endObject()
    }

    /**
     * The capacity 30 is the length of the fixed text built here: 21 characters of prefix, 8 for
     * UserInfo and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("UserInfo").append(')')
    }
}
