/*
 * Converts between JSON objects and Section values with Moshi, handing each property to a per-type
 * adapter obtained once in the constructor. fromJson reads names in any order, matches them
 * against options by index and collects each value into a local. It then builds a Section through
 * the plain constructor when hints was present, or otherwise through Kotlin's defaults
 * constructor, found by reflection and cached in constructorRef. toJson writes the same twelve
 * names back in a fixed order. from, to and type must be present and non-null, while the other
 * properties accept null.
 */
package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.model.transport.RouteSegmentType as SectionType

@Suppress("unused", "SpellCheckingInspection")
class SectionJsonAdapter(moshi: Moshi): JsonAdapter<Section>() {
    /**
     * The index of each name here is what selectName returns, so this order must match the when
     * branches in fromJson: from is 0 and hints is 11.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("from", "to", "route", "distance", "polyline", "prePolyline", "postPolyline", "publibikeNetwork", "rentalServiceName", "mobilityCarAvailableUntil", "type", "hints")
    /**
     * One adapter serves both from and to.
     */
    private val checkpointAdapter: JsonAdapter<Checkpoint> = moshi.adapter(Checkpoint::class.java, setOf(), "from")
    private val routeAdapter: JsonAdapter<Route?> = moshi.adapter(Route::class.java, setOf(), "route")
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, setOf(), "distance")
    /**
     * Shared by all five String properties, each of which may be null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(), "polyline")
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, setOf(), "mobilityCarAvailableUntil")
    private val sectionTypeAdapter: JsonAdapter<SectionType> = moshi.adapter(SectionType::class.java, setOf(), "type")
    /**
     * Built for the parameterized type List<Hint>, so each element is read and written through
     * Moshi's adapter for Hint.
     */
    private val hintsAdapter: JsonAdapter<List<Hint>> = moshi.adapter(Types.newParameterizedType(List::class.java, Hint::class.java), setOf(), "hints")

    @Volatile
    private var constructorRef: Constructor<Section>? = null

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Section").append(')')
    }

    override fun fromJson(reader: JsonReader): Section {
        var from: Checkpoint? = null
        var to: Checkpoint? = null
        var route: Route? = null
        var distance: Int? = null
        var polyline: String? = null
        var prePolyline: String? = null
        var postPolyline: String? = null
        var publibikeNetwork: String? = null
        var rentalServiceName: String? = null
        var mobilityCarAvailableUntil: Long? = null
        var type: SectionType? = null
        var hints: List<Hint>? = null
        // Bit 11 is cleared once "hints" has been read; a set bit makes the constructor use its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null for from fails here with unexpectedNull, while a from that
                // is absent fails later with missingProperty; to and type follow the same rule.
                0 -> from = checkpointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from", reader)
                1 -> to = checkpointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to", reader)
                // Nullable properties keep an explicit JSON null as null, the same result as an
                // absent name.
                2 -> route = routeAdapter.fromJson(reader)
                3 -> distance = intAdapter.fromJson(reader)
                4 -> polyline = stringAdapter.fromJson(reader)
                5 -> prePolyline = stringAdapter.fromJson(reader)
                6 -> postPolyline = stringAdapter.fromJson(reader)
                7 -> publibikeNetwork = stringAdapter.fromJson(reader)
                8 -> rentalServiceName = stringAdapter.fromJson(reader)
                9 -> mobilityCarAvailableUntil = longAdapter.fromJson(reader)
                10 -> type = sectionTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                11 -> {
                    hints = hintsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hints", "hints", reader)
                    // Only this branch changes mask0, and it clears just bit 11.
                    mask0 = mask0 and (1 shl 11).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With hints read, mask0 is -1 with bit 11 cleared, which is -2049, so this direct call
        // runs; with hints absent mask0 stays -1 and control falls through to the reflective path.
        if (mask0 == (1 shl 11).inv()) {
            return Section(
                    from = from ?: throw Util.missingProperty("from", "from", reader),
                    to = to ?: throw Util.missingProperty("to", "to", reader),
                    route = route,
                    distance = distance,
                    polyline = polyline,
                    prePolyline = prePolyline,
                    postPolyline = postPolyline,
                    publibikeNetwork = publibikeNetwork,
                    rentalServiceName = rentalServiceName,
                    mobilityCarAvailableUntil = mobilityCarAvailableUntil,
                    type = type ?: throw Util.missingProperty("type", "type", reader),
                    hints = hints as List<Hint>
            )
        }
        // Invoke the synthetic defaults constructor so that missing values get their defaults.
        val localConstructor: Constructor<Section> = this.constructorRef
                ?: Section::class.java.getDeclaredConstructor(
                        Checkpoint::class.java,
                        Checkpoint::class.java,
                        Route::class.java,
                        Int::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Long::class.javaObjectType,
                        SectionType::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // mask0 fills the Int parameter that tells the defaults constructor which arguments to
        // replace with their defaults, and the trailing null fills the marker parameter; from, to
        // and type still throw missingProperty if absent.
        return localConstructor.newInstance(
                from ?: throw Util.missingProperty("from", "from", reader),
                to ?: throw Util.missingProperty("to", "to", reader),
                route,
                distance,
                polyline,
                prePolyline,
                postPolyline,
                publibikeNetwork,
                rentalServiceName,
                mobilityCarAvailableUntil,
                type ?: throw Util.missingProperty("type", "type", reader),
                hints,
                mask0,
                null
        )
    }

    /**
     * Writes every property, nulls included, in options order; whether a null keeps its name in
     * the output depends on the writer's serializeNulls setting, and a null Section itself is
     * rejected.
     */
    override fun toJson(writer: JsonWriter, value_: Section?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("from")
        checkpointAdapter.toJson(writer, value_.from)
        writer.name("to")
        checkpointAdapter.toJson(writer, value_.to)
        writer.name("route")
        routeAdapter.toJson(writer, value_.route)
        writer.name("distance")
        intAdapter.toJson(writer, value_.distance)
        writer.name("polyline")
        stringAdapter.toJson(writer, value_.polyline)
        writer.name("prePolyline")
        stringAdapter.toJson(writer, value_.prePolyline)
        writer.name("postPolyline")
        stringAdapter.toJson(writer, value_.postPolyline)
        writer.name("publibikeNetwork")
        stringAdapter.toJson(writer, value_.publibikeNetwork)
        writer.name("rentalServiceName")
        stringAdapter.toJson(writer, value_.rentalServiceName)
        writer.name("mobilityCarAvailableUntil")
        longAdapter.toJson(writer, value_.mobilityCarAvailableUntil)
        writer.name("type")
        sectionTypeAdapter.toJson(writer, value_.type)
        writer.name("hints")
        hintsAdapter.toJson(writer, value_.hints)
        writer.endObject()
    }
}
