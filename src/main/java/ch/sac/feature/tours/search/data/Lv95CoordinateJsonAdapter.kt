/*
 * Reads and writes Lv95Coordinate JSON objects that have required "e" and "n" numbers and an
 * optional "elevation". Parsing gathers fields into nullable locals and uses a bit mask to record
 * whether "elevation" appeared. If it did, the primary constructor is called directly. Otherwise a
 * reflective constructor receives the mask so the class default for elevation applies. That
 * constructor is looked up once and cached in a volatile field.
 */
package ch.sac.feature.tours.search.data

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class Lv95CoordinateJsonAdapter : JsonAdapter<Lv95Coordinate> {

    private val options: JsonReader.Options = JsonReader.Options.of("e", "n", "elevation")

    /**
     * One primitive-double adapter serves both "e" and "n".
     */
    private val eAdapter: JsonAdapter<Double>

    private val elevationAdapter: JsonAdapter<Double?>

    /**
     * Concurrent first calls may each look up the constructor, but any result is equivalent, so
     * the last write simply wins.
     */
    @Volatile
    private var constructorRef: Constructor<Lv95Coordinate>? = null

    constructor(
        moshi: Moshi,
    ) {
        eAdapter = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "e")
        elevationAdapter = moshi.adapter(Double::class.javaObjectType, emptySet(), "elevation")
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "DEPRECATION_ERROR")
    override fun fromJson(reader: JsonReader): Lv95Coordinate {
        // Bit 2 is cleared once "elevation" was read; otherwise its default is applied.
        var mask0 = -1

        var e: Double? = null
        var n: Double? = null
        var elevation: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> e = eAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "e", "e", reader
                )
                // A JSON null for "e" or "n" throws instead of falling back to a default.
                1 -> n = eAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "n", "n", reader
                )
                2 -> {
                    elevation = elevationAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // counts as present and is not replaced by the default.
                    mask0 = mask0 and (1 shl 2).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -5 is -1 with only bit 2 cleared (binary ...11111011), which means "elevation" was seen.
        // For {"e":2600000,"n":1200000} the mask stays -1 and the else branch runs.
        if (mask0 == -5) {
            return Lv95Coordinate(
                e = e ?: throw Util.missingProperty("e", "e", reader),
                n = n ?: throw Util.missingProperty("n", "n", reader),
                elevation = elevation
            )
        } else {
            // The looked-up signature is e, n, boxed elevation, the int mask and Moshi's
            // default-constructor marker. A set bit 2 in the mask tells it to use elevation's
            // default.
            val localConstructor: Constructor<Lv95Coordinate> = this.constructorRef ?:
                Lv95Coordinate::class.java.getDeclaredConstructor(Double::class.java, Double::class.java,
                    Double::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                e ?: throw Util.missingProperty("e", "e", reader),
                n ?: throw Util.missingProperty("n", "n", reader),
                elevation,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Lv95Coordinate?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("e")
        eAdapter.toJson(writer, value.e)
        writer.name("n")
        eAdapter.toJson(writer, value.n)
        // All three keys are always written, in this fixed order.
        writer.name("elevation")
        elevationAdapter.toJson(writer, value.elevation)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("Lv95Coordinate").append(')')
    }
}
