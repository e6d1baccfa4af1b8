/*
 * Reads and writes Location as a JSON object, handing each field to an adapter taken from Moshi.
 * lv95Coordinate is mandatory and is tracked only by whether it is null. Each of the five optional
 * fields clears one bit of mask0 when read. If all five were present, the primary constructor is
 * called; otherwise the cached default-argument constructor receives the mask, so absent fields
 * keep their defaults. Unknown keys are skipped, and toJson writes all six names in declaration
 * order.
 */
package ch.sac.feature.tours.search.data

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class LocationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Location>() {
    private val options: JsonReader.Options = JsonReader.Options.of("lv95Coordinate", "id", "altitude", "label", "zoomLevel", "box")
    private val lv95CoordinateAdapter: JsonAdapter<Lv95Coordinate> = moshi.adapter(Lv95Coordinate::class.java, emptySet(), "lv95Coordinate")
    /**
     * Boxed object types are requested so that a JSON null can be read into the nullable id,
     * altitude and zoomLevel fields.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "altitude")
    private val labelAdapter: JsonAdapter<Label?> = moshi.adapter(Label::class.java, emptySet(), "label")
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "zoomLevel")
    private val lv95CoordinateListAdapter: JsonAdapter<List<Lv95Coordinate>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Lv95Coordinate::class.java), emptySet(), "box")
    @Volatile
    private var constructorRef: Constructor<Location>? = null
    public override fun fromJson(reader: JsonReader): Location {
        // Bit 0 stands for lv95Coordinate and is never cleared here. Bits 1 to 5 map to id,
        // altitude, label, zoomLevel and box, and a set bit means that key was absent.
        var mask0 = -1
        var lv95Coordinate: Lv95Coordinate? = null
        var id: Long? = null
        var altitude: Double? = null
        var label: Label? = null
        var zoomLevel: Int? = null
        var box: List<Lv95Coordinate>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A coordinate key that is present but null throws unexpectedNull, and a
                    // repeated key overwrites the earlier value.
                    lv95Coordinate = lv95CoordinateAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("lv95Coordinate", "lv95Coordinate", reader)
                }
                1 -> {
                    // Null is allowed for the optional fields and still counts as present.
                    id = longAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    altitude = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    label = labelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    zoomLevel = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    box = lv95CoordinateListAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                else -> {}
            }
        }
        reader.endObject()
        // With all optional keys read, bits 1 to 5 are cleared from -1, leaving 0xFFFFFFC1. For
        // example, {"lv95Coordinate":…,"id":4} leaves 0xFFFFFFFD and takes the reflective path.
        return if (mask0 == 0xFFFFFFC1.toInt()) {
            // The coordinate is checked in both branches, so a missing key ends in missingProperty
            // before any Location is constructed.
            Location(
                    lv95Coordinate = lv95Coordinate ?: throw Util.missingProperty("lv95Coordinate", 
                            "lv95Coordinate", reader),
                    id = id,
                    altitude = altitude,
                    label = label,
                    zoomLevel = zoomLevel,
                    box = box
            )
        } else {
            val localConstructor: Constructor<Location> = this.constructorRef ?:
                    Location::class.java.getDeclaredConstructor(Lv95Coordinate::class.java,
                    Long::class.javaObjectType, Double::class.javaObjectType, Label::class.java,
                    Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask is passed so that, in the example above, id is 4 while altitude, label,
            // zoomLevel and box take their defaults. The final null fills the marker parameter.
            localConstructor.newInstance(
                    lv95Coordinate ?: throw Util.missingProperty("lv95Coordinate", "lv95Coordinate", reader),
                    id,
                    altitude,
                    label,
                    zoomLevel,
                    box,
                    mask0,
                    null
            )
        }
    }

    /**
     * Null optional fields are still passed to their adapters, so whether their names appear in
     * the output depends on the writer's serializeNulls setting. A null Location throws.
     */
    public override fun toJson(writer: JsonWriter, value_: Location?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lv95Coordinate")
        lv95CoordinateAdapter.toJson(writer, value_.lv95Coordinate)
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("altitude")
        doubleAdapter.toJson(writer, value_.altitude)
        writer.name("label")
        labelAdapter.toJson(writer, value_.label)
        writer.name("zoomLevel")
        integerAdapter.toJson(writer, value_.zoomLevel)
        writer.name("box")
        lv95CoordinateListAdapter.toJson(writer, value_.box)
        writer.endObject()
    }

    public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Location").append(')')
    }
}
