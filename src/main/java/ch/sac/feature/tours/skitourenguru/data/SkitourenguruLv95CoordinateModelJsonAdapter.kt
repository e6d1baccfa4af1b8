/*
 * Parses and writes SkitourenguruLv95CoordinateModel JSON objects keyed "east", "north" and
 * "elevation". East and north are required non-null numbers read through one primitive-double
 * adapter. Elevation may be null or absent, and either way it stays null. The model declares no
 * default, so the constructor is called directly without a mask. Unknown keys are skipped, and
 * writing emits all three keys.
 */
package ch.sac.feature.tours.skitourenguru.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SkitourenguruLv95CoordinateModelJsonAdapter : JsonAdapter<SkitourenguruLv95CoordinateModel> {

    /**
     * The option indices 0, 1 and 2 follow this order and select the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("east", "north", "elevation")

    private val eastAdapter: JsonAdapter<Double>

    private val elevationAdapter: JsonAdapter<Double?>

    constructor(
        moshi: Moshi,
    ) {
        eastAdapter = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "east")
        elevationAdapter = moshi.adapter(Double::class.javaObjectType, emptySet(), "elevation")
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "DEPRECATION_ERROR")
    override fun fromJson(reader: JsonReader): SkitourenguruLv95CoordinateModel {
        var east: Double? = null
        var north: Double? = null
        var elevation: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> east = eastAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "east", "east", reader
                )
                // "north" reuses eastAdapter because both are non-null doubles. A JSON null here
                // throws an unexpected-null error.
                1 -> north = eastAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "north", "north", reader
                )
                // No null check applies here, so both {"elevation":null} and a missing key leave
                // elevation null.
                2 -> elevation = elevationAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked only after endObject and in argument order, so if both are
        // missing the error names "east".
        return SkitourenguruLv95CoordinateModel(
            east = east ?: throw Util.missingProperty("east", "east", reader),
            north = north ?: throw Util.missingProperty("north", "north", reader),
            elevation = elevation
        )
    }

    override fun toJson(writer: JsonWriter, value: SkitourenguruLv95CoordinateModel?) {
        // A null value is rejected, so callers that need null output must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("east")
        eastAdapter.toJson(writer, value.east)
        writer.name("north")
        eastAdapter.toJson(writer, value.north)
        writer.name("elevation")
        elevationAdapter.toJson(writer, value.elevation)
        writer.endObject()
    }

    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("SkitourenguruLv95CoordinateModel").append(')')
    }
}
