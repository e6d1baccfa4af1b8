/*
 * Maps UserProfile to and from a JSON object whose keys match the property names. Reading collects
 * each known key into a local and skips unknown keys, and a bit mask records which defaulted
 * properties were seen. That mask then picks between the plain constructor and a reflective one
 * that fills in missing defaults. Writing puts the seven properties out in a fixed order.
 */
package ch.sac.feature.profile.data

import app.profile.MembershipTier as UserAccountType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserProfileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserProfile>() {
    /**
     * The position in this list is the index selectName returns, so the when branches below depend
     * on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName", "email",
            "memberCardNumber", "membershipYear", "memberType", "sektionen")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
          emptySet(), "firstName")

    private val memberTypeAdapter: JsonAdapter<UserAccountType> =
          moshi.adapter(UserAccountType::class.java, emptySet(), "memberType")

    private val sektionenAdapter: JsonAdapter<List<String>> =
          moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "sektionen")

    @Volatile
    private var constructorRef: Constructor<UserProfile>? = null

    override fun fromJson(reader: JsonReader): UserProfile {
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var memberCardNumber: String? = null
        var membershipYear: String? = null
        var memberType: UserAccountType? = null
        var sektionen: List<String>? = null
        // All bits start set: bit 5 (0x20) stands for memberType and bit 6 (0x40) for sektionen,
        // and a set bit means that parameter takes its default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means a key not listed in options, so both its name and its value are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // The nullable strings accept JSON null, and keys that never appear stay null.
                0 -> firstName = stringAdapter.fromJson(reader)
                1 -> lastName = stringAdapter.fromJson(reader)
                2 -> email = stringAdapter.fromJson(reader)
                3 -> memberCardNumber = stringAdapter.fromJson(reader)
                4 -> membershipYear = stringAdapter.fromJson(reader)
                5 -> {
                    // memberType may be left out but not given as an explicit null, which throws
                    // with the field name and the reader path.
                    memberType = memberTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("memberType",
                            "memberType", reader)
                    mask = mask.and(0x20.inv())
                }

                6 -> {
                    sektionen = sektionenAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sektionen", "sektionen", reader)
                    mask = mask.and(0x40.inv())
                }
            }
        }
        reader.endObject()
        // 0xffffff9f is -1 with bits 5 and 6 cleared, so this holds only when both memberType and
        // sektionen were read, and the casts below cannot fail.
        if (mask == 0xffffff9f.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return UserProfile(
                firstName = firstName,
                lastName = lastName,
                email = email,
                memberCardNumber = memberCardNumber,
                membershipYear = membershipYear,
                memberType = memberType as UserAccountType,
                sektionen = sektionen as List<String>,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (lazily cached)
            @Suppress("UNCHECKED_CAST", "MagicNumber")
            val localConstructor = constructorRef ?:
                UserProfile::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, UserAccountType::class.java, List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            // The mask tells the defaults constructor which arguments to replace. For example,
            // JSON with memberType but no sektionen leaves the mask at 0xffffffdf: bit 6 is still
            // set, so sektionen becomes an empty list while the memberType that was read is kept.
            // The last null fills the marker parameter.
            return localConstructor.newInstance(
                firstName,
                lastName,
                email,
                memberCardNumber,
                membershipYear,
                memberType,
                sektionen,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UserProfile?) {
        // Null values are refused here, so callers that need null output must wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("firstName")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("memberCardNumber")
        stringAdapter.toJson(writer, value_.memberCardNumber)
        writer.name("membershipYear")
        stringAdapter.toJson(writer, value_.membershipYear)
        writer.name("memberType")
        memberTypeAdapter.toJson(writer, value_.memberType)
        writer.name("sektionen")
        sektionenAdapter.toJson(writer, value_.sektionen)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("UserProfile").append(')')
    }
}
