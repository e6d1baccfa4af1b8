/*
 * Reads and writes Conditions as a JSON object with Moshi. fromJson collects each key into a
 * local, rejecting explicit nulls for the three lists while reading and missing lists after the
 * object closes. A bit mask records whether hutInfo appeared: if it did, the primary constructor
 * is called; otherwise a constructor that takes the mask is found once by reflection, cached in
 * constructorRef, and supplies hutInfo's default. toJson writes all four keys in a fixed order.
 */
package ch.sac.common.data.models

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConditionsJsonAdapter(moshi: Moshi) : JsonAdapter<Conditions>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "protectionRules",
        "situationWarnings",
        "dangerAreas",
        "hutInfo"
    )

    /**
     * One adapter serves all three list fields because they share the element type DalroRa.
     */
    private val protectionRulesAdapter: JsonAdapter<List<DalroRa>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            DalroRa::class.java
        ),
        emptySet(), "protectionRules"
    )

    /**
     * The result type is nullable, so a JSON null for hutInfo is accepted rather than rejected.
     */
    private val hutInfoAdapter: JsonAdapter<HutConditionsInfo?> = moshi.adapter(
        HutConditionsInfo::class.java,
        emptySet(), "hutInfo"
    )

    /**
     * Filled by the first fromJson call that lacks hutInfo and reused afterwards; volatile so
     * other threads see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Conditions>? = null

    override fun fromJson(r: JsonReader): Conditions {
        r.beginObject()
        var protectionRules: List<DalroRa>? = null
        var situationWarnings: List<DalroRa>? = null
        var dangerAreas: List<DalroRa>? = null
        var hutInfo: HutConditionsInfo? = null
        // All bits set means every parameter still takes its default; only bit 3 (0x08, the fourth
        // parameter, hutInfo) is ever cleared here.
        var mask1 = 0xFFFFFFFF.toInt()
        while (r.hasNext()) {
            when (r.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields in the
                    // payload are ignored.
                    r.skipName()
                    r.skipValue()
                }
                // A JSON null fails at once via unexpectedNull, while an absent key is only caught
                // after the loop; a repeated key keeps its last value.
                0 -> protectionRules = protectionRulesAdapter.fromJson(r)
                    ?: throw Util.unexpectedNull("protectionRules", "protectionRules", r)
                1 -> situationWarnings = protectionRulesAdapter.fromJson(r)
                    ?: throw Util.unexpectedNull("situationWarnings", "situationWarnings", r)
                2 -> dangerAreas = protectionRulesAdapter.fromJson(r)
                    ?: throw Util.unexpectedNull("dangerAreas", "dangerAreas", r)
                3 -> {
                    hutInfo = hutInfoAdapter.fromJson(r)
                    // Cleared even when the value read is null, so an explicit null also takes the
                    // primary-constructor path.
                    mask1 = mask1 and 0x08.inv()
                }
            }
        }
        r.endObject()
        // hutInfo was present, so the primary constructor can be used without defaults
        @Suppress("UNCHECKED_CAST")
        if (mask1 == 0xFFFFFFF7.toInt()) {
            if (protectionRules == null) {
                throw Util.missingProperty("protectionRules", "protectionRules", r)
            }
            if (situationWarnings == null) {
                throw Util.missingProperty("situationWarnings", "situationWarnings", r)
            }
            if (dangerAreas == null) {
                throw Util.missingProperty("dangerAreas", "dangerAreas", r)
            }
            return Conditions(protectionRules, situationWarnings, dangerAreas, hutInfo)
        } else {
            // Example: {"protectionRules":[],"situationWarnings":[],"dangerAreas":[]} leaves mask1
            // at 0xFFFFFFFF, so this path runs and the constructor fills hutInfo with its default
            // null.
            val localConstructor: Constructor<Conditions> = constructorRef
                ?: Conditions::class.java.getDeclaredConstructor(
                    MutableList::class.java,
                    MutableList::class.java,
                    MutableList::class.java,
                    HutConditionsInfo::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            return localConstructor.newInstance(
                protectionRules ?: throw Util.missingProperty("protectionRules", "protectionRules", r),
                situationWarnings ?: throw Util.missingProperty("situationWarnings", "situationWarnings", r),
                dangerAreas ?: throw Util.missingProperty("dangerAreas", "dangerAreas", r),
                hutInfo,
                mask1,
                null
            )
        }
    }

    override fun toJson(w: JsonWriter, value_: Conditions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        w.beginObject()
        w.name("protectionRules")
        protectionRulesAdapter.toJson(w, value_.protectionRules)
        w.name("situationWarnings")
        protectionRulesAdapter.toJson(w, value_.situationWarnings)
        w.name("dangerAreas")
        protectionRulesAdapter.toJson(w, value_.dangerAreas)
        w.name("hutInfo")
        hutInfoAdapter.toJson(w, value_.hutInfo)
        w.endObject()
    }

    /**
     * Capacity 32 matches the result exactly: 21 characters of prefix, 10 of the class name and
     * the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(32)
        .append("GeneratedJsonAdapter(").append("Conditions").append(')')
        .toString()
}
