/*
 * Converts SportkletternRouteDetails to and from JSON objects with Moshi, one property at a time.
 * When the adapter is built, it asks the Moshi instance for one delegate adapter per value type,
 * and both toJson and fromJson pass each property through the matching delegate. Reading matches
 * keys against a prebuilt name table and collects values in local nullable variables. It builds
 * the details object only after the whole JSON object is consumed, so required properties can be
 * checked for absence. The adapter keeps no per-call state, so one instance can serve repeated
 * calls.
 */
package ch.sac.feature.tours.route.data.discipline

import ch.sac.feature.tours.route.data.RouteSegment
import ch.sac.shared.database.KletternCharacter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SportkletternRouteDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SportkletternRouteDetails>() {

    /**
     * Positions in this table are the indices selectName returns in fromJson: "descentComment" is
     * 0 and "rainSheltered" is 21. Each when branch relies on that order, so inserting or moving a
     * name shifts every later branch onto the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "descentComment", "rockTypeComment", "equipmentComment", "elegance", "kletternCharacters", "rope", "quickDraws",
        "stoppers", "friends", "tradProtection", "abseiling", "footDescent", "skiApproach", "glacierEquipment",
        "protection", "altitude", "childFriendliness", "difficulties", "segments", "childFriendlyRoutes",
        "childFriendlyTerrain", "rainSheltered"
    )

    /**
     * One nullable String delegate is shared by every text property, not only descentComment.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "descentComment"
    )
    private val kletternCharactersAdapter: JsonAdapter<Set<KletternCharacter>> = moshi.adapter(
        Types.newParameterizedType(Set::class.java, KletternCharacter::class.java),
        emptySet(), "kletternCharacters"
    )
    /**
     * Int::class.java is the primitive int type, so this delegate yields non-null values, unlike
     * protectionAdapter below.
     */
    private val quickDrawsAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "quickDraws"
    )
    /**
     * Shared by all nine Boolean properties; the "stoppers" name passed here does not limit it to
     * that field.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(), "stoppers"
    )
    /**
     * javaObjectType requests the boxed Integer, which admits JSON null; this delegate serves both
     * protection and altitude.
     */
    private val protectionAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), "protection"
    )
    private val difficultiesAdapter: JsonAdapter<SportkletternDifficulties> = moshi.adapter(
        SportkletternDifficulties::class.java,
        emptySet(), "difficulties"
    )
    /**
     * MutableList::class.java resolves to java.util.List, so the type built is the same one
     * List::class.java would give.
     */
    private val segmentsAdapter: JsonAdapter<List<RouteSegment.SportkletternRouteSegment>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            RouteSegment.SportkletternRouteSegment::class.java
        ), emptySet(), "segments"
    )

    /**
     * Writes the 22 keys in the same order as options. A null value throws instead of writing JSON
     * null, so callers that may pass null wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: SportkletternRouteDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("descentComment")
        stringAdapter.toJson(writer, value_.descentComment)
        writer.name("rockTypeComment")
        stringAdapter.toJson(writer, value_.rockTypeComment)
        writer.name("equipmentComment")
        stringAdapter.toJson(writer, value_.equipmentComment)
        writer.name("elegance")
        stringAdapter.toJson(writer, value_.elegance)
        writer.name("kletternCharacters")
        kletternCharactersAdapter.toJson(writer, value_.kletternCharacters)
        writer.name("rope")
        stringAdapter.toJson(writer, value_.rope)
        writer.name("quickDraws")
        quickDrawsAdapter.toJson(writer, value_.quickDraws)
        writer.name("stoppers")
        booleanAdapter.toJson(writer, value_.stoppers)
        writer.name("friends")
        booleanAdapter.toJson(writer, value_.friends)
        writer.name("tradProtection")
        stringAdapter.toJson(writer, value_.tradProtection)
        writer.name("abseiling")
        booleanAdapter.toJson(writer, value_.abseiling)
        writer.name("footDescent")
        booleanAdapter.toJson(writer, value_.footDescent)
        writer.name("skiApproach")
        booleanAdapter.toJson(writer, value_.skiApproach)
        writer.name("glacierEquipment")
        booleanAdapter.toJson(writer, value_.glacierEquipment)
        writer.name("protection")
        protectionAdapter.toJson(writer, value_.protection)
        writer.name("altitude")
        protectionAdapter.toJson(writer, value_.altitude)
        writer.name("childFriendliness")
        stringAdapter.toJson(writer, value_.childFriendliness)
        writer.name("difficulties")
        difficultiesAdapter.toJson(writer, value_.difficulties)
        writer.name("segments")
        segmentsAdapter.toJson(writer, value_.segments)
        writer.name("childFriendlyRoutes")
        booleanAdapter.toJson(writer, value_.childFriendlyRoutes)
        writer.name("childFriendlyTerrain")
        booleanAdapter.toJson(writer, value_.childFriendlyTerrain)
        writer.name("rainSheltered")
        booleanAdapter.toJson(writer, value_.rainSheltered)
        writer.endObject()
    }

    /**
     * Required properties fail in two ways through Util: a required key present with JSON null
     * fails at once through unexpectedNull, while one that never appears fails after endObject
     * through missingProperty. Optional properties (the comments, elegance, rope, tradProtection,
     * protection, altitude, childFriendliness, difficulties) simply stay null when absent or null.
     */
    override fun fromJson(reader: JsonReader): SportkletternRouteDetails? {
        // Every local starts null so that, after the loop, null means the key never appeared. A
        // repeated key overwrites the earlier value, so the last occurrence wins.
        var descent: String? = null
        var rockType: String? = null
        var equipment: String? = null
        var elegance: String? = null
        var kletternCharacters: Set<KletternCharacter>? = null
        var rope: String? = null
        var quickDraws: Int? = null
        var stoppers: Boolean? = null
        var friends: Boolean? = null
        var tradProtection: String? = null
        var abseiling: Boolean? = null
        var footDescent: Boolean? = null
        var skiApproach: Boolean? = null
        var glacierEquipment: Boolean? = null
        var protection: Int? = null
        var altitude: Int? = null
        var childFriendliness: String? = null
        var difficulties: SportkletternDifficulties? = null
        var segments: List<RouteSegment.SportkletternRouteSegment>? = null
        var childFriendlyRoutes: Boolean? = null
        var childFriendlyTerrain: Boolean? = null
        var rainSheltered: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes the name when it matches an entry in options and returns its
            // index; for example, {"quickDraws": 12, "grade": "6a"} gives 6 for the first key and
            // -1 for the second.
            when (reader.selectName(options)) {
                -1 -> {
                    // On -1 the name is still unread, so both the name and its value must be
                    // skipped to keep the reader aligned for the next hasNext check.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> descent = stringAdapter.fromJson(reader)
                1 -> rockType = stringAdapter.fromJson(reader)
                2 -> equipment = stringAdapter.fromJson(reader)
                3 -> elegance = stringAdapter.fromJson(reader)
                4 -> kletternCharacters = kletternCharactersAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("kletternCharacters", "kletternCharacters", reader)
                5 -> rope = stringAdapter.fromJson(reader)
                6 -> quickDraws = quickDrawsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("quickDraws", "quickDraws", reader)
                7 -> stoppers = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("stoppers", "stoppers", reader)
                8 -> friends = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("friends", "friends", reader)
                9 -> tradProtection = stringAdapter.fromJson(reader)
                10 -> abseiling = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("abseiling", "abseiling", reader)
                11 -> footDescent = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("footDescent", "footDescent", reader)
                12 -> skiApproach = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("skiApproach", "skiApproach", reader)
                13 -> glacierEquipment = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("glacierEquipment", "glacierEquipment", reader)
                14 -> protection = protectionAdapter.fromJson(reader)
                15 -> altitude = protectionAdapter.fromJson(reader)
                16 -> childFriendliness = stringAdapter.fromJson(reader)
                17 -> difficulties = difficultiesAdapter.fromJson(reader)
                18 -> segments = segmentsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("segments", "segments", reader)
                19 -> childFriendlyRoutes = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("childFriendlyRoutes", "childFriendlyRoutes", reader)
                20 -> childFriendlyTerrain = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("childFriendlyTerrain", "childFriendlyTerrain", reader)
                21 -> rainSheltered = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("rainSheltered", "rainSheltered", reader)
            }
        }
        // Absence can only be decided once the whole object is consumed, so the required-property
        // checks come after endObject.
        reader.endObject()

        // Named arguments map locals with different names (descent, rockType, equipment) back onto
        // descentComment, rockTypeComment and equipmentComment. Kotlin evaluates them in the order
        // written, so if both "quickDraws" and "segments" are missing, the error reported names
        // quickDraws.
        return SportkletternRouteDetails(
            descentComment = descent,
            rockTypeComment = rockType,
            equipmentComment = equipment,
            elegance = elegance,
            kletternCharacters = kletternCharacters
                ?: throw Util.missingProperty("kletternCharacters", "kletternCharacters", reader),
            rope = rope,
            quickDraws = quickDraws ?: throw Util.missingProperty("quickDraws", "quickDraws", reader),
            stoppers = stoppers ?: throw Util.missingProperty("stoppers", "stoppers", reader),
            friends = friends ?: throw Util.missingProperty("friends", "friends", reader),
            tradProtection = tradProtection,
            abseiling = abseiling ?: throw Util.missingProperty("abseiling", "abseiling", reader),
            footDescent = footDescent ?: throw Util.missingProperty("footDescent", "footDescent", reader),
            skiApproach = skiApproach ?: throw Util.missingProperty("skiApproach", "skiApproach", reader),
            glacierEquipment = glacierEquipment
                ?: throw Util.missingProperty("glacierEquipment", "glacierEquipment", reader),
            protection = protection,
            altitude = altitude,
            childFriendliness = childFriendliness,
            difficulties = difficulties,
            segments = segments ?: throw Util.missingProperty("segments", "segments", reader),
            childFriendlyRoutes = childFriendlyRoutes ?: throw Util.missingProperty(
                "childFriendlyRoutes", "childFriendlyRoutes", reader
            ),
            childFriendlyTerrain = childFriendlyTerrain
                ?: throw Util.missingProperty("childFriendlyTerrain", "childFriendlyTerrain", reader),
            rainSheltered = rainSheltered ?: throw Util.missingProperty("rainSheltered", "rainSheltered", reader)
        )
    }

    /**
     * Returns "GeneratedJsonAdapter(SportkletternRouteDetails)"; 47 is only the builder's initial
     * capacity.
     */
    override fun toString(): String {
        return buildString(47) {
            append("GeneratedJsonAdapter(")
            append("SportkletternRouteDetails")
            append(')')
        }
    }
}
