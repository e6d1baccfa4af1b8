/*
 * Converts Departure to and from a JSON object for Moshi. The constructor asks the given Moshi for
 * one adapter per value type and keeps each in a field. fromJson matches each JSON key against the
 * options table, hands the value to the adapter for its type and holds it in a local. It builds
 * the Departure only after the object closes. toJson writes the properties in a fixed order. from,
 * to, type and hints must be present and non-null; every other property may be absent or null.
 */
package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types.newParameterizedType
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import app.model.transport.RouteSegmentType

class DepartureJsonAdapter(moshi: Moshi) : JsonAdapter<Departure>() {
    /**
     * The order of keys here fixes the indices that selectName returns, for example "hints" is
     * index 11. The when branches in fromJson must be renumbered if a name is added, removed or
     * moved.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("from", "to", "route", "distance", "polyline",
            "prePolyline", "postPolyline", "publibikeNetwork", "rentalServiceName", "mobilityCarAvailableUntil", "type",
            "hints", "railServiceInfos")

    /**
     * Shared by from and to; the field name passed to Moshi only labels lookup errors.
     */
    private val checkpointAdapter: JsonAdapter<Checkpoint> = moshi.adapter(Checkpoint::class.java,
            emptySet(), "from")

    private val routeAdapter: JsonAdapter<Route?> = moshi.adapter(Route::class.java, emptySet(), "route")

    /**
     * The boxed Integer type lets distance hold null.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "distance")

    /**
     * One String adapter serves all five string properties, from polyline through
     * rentalServiceName.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "polyline")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "mobilityCarAvailableUntil")

    private val sectionTypeAdapter: JsonAdapter<RouteSegmentType> = moshi.adapter(RouteSegmentType::class.java,
            emptySet(), "type")

    private val hintsAdapter: JsonAdapter<List<Hint>> = moshi.adapter(newParameterizedType(
            List::class.java, Hint::class.java), emptySet(), "hints")

    private val railServiceInfosAdapter: JsonAdapter<List<RailServiceInfo>?> = moshi.adapter(newParameterizedType(
            List::class.java, RailServiceInfo::class.java), emptySet(), "railServiceInfos")

    /**
     * Keys may come in any order. A repeated key overwrites the earlier value, since each branch
     * just assigns its local. Required properties are checked twice: a JSON null throws at once
     * via unexpectedNull, and an absent key throws via missingProperty when the Departure is
     * built.
     */
    override fun fromJson(reader: JsonReader): Departure {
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
        var _type: RouteSegmentType? = null
        var hints: List<Hint>? = null
        var railServiceInfos: List<RailServiceInfo>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> from = checkpointAdapter.fromJson(reader) ?: throw unexpectedNull("from",
                        "from", reader)

                1 -> to = checkpointAdapter.fromJson(reader) ?: throw unexpectedNull("to", "to",
                        reader)

                // Optional properties keep whatever the adapter returns, null included, and stay
                // null when their key is absent.
                2 -> route = routeAdapter.fromJson(reader)
                3 -> distance = integerAdapter.fromJson(reader)
                4 -> polyline = stringAdapter.fromJson(reader)
                5 -> prePolyline = stringAdapter.fromJson(reader)
                6 -> postPolyline = stringAdapter.fromJson(reader)
                7 -> publibikeNetwork = stringAdapter.fromJson(reader)
                8 -> rentalServiceName = stringAdapter.fromJson(reader)
                9 -> mobilityCarAvailableUntil = longAdapter.fromJson(reader)
                10 -> _type = sectionTypeAdapter.fromJson(reader) ?: throw unexpectedNull("type",
                        "type", reader)

                11 -> hints = hintsAdapter.fromJson(reader) ?: throw unexpectedNull("hints", "hints", reader)
                12 -> railServiceInfos = railServiceInfosAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume an unmatched name, so the name is skipped first.
                    // skipValue then discards the whole value, nested arrays and objects included,
                    // so unknown keys never fail the parse.
                    reader.skipValue()
                }
            }
        }
        // endObject runs before construction, so a Departure is only built from a fully consumed
        // object.
        reader.endObject()
        return Departure(
            from = from ?: throw missingProperty("from", "from", reader),
            to = to ?: throw missingProperty("to", "to", reader),
            route = route,
            distance = distance,
            polyline = polyline,
            prePolyline = prePolyline,
            postPolyline = postPolyline,
            publibikeNetwork = publibikeNetwork,
            rentalServiceName = rentalServiceName,
            mobilityCarAvailableUntil = mobilityCarAvailableUntil,
            type = _type ?: throw missingProperty("type", "type", reader),
            hints = hints ?: throw missingProperty("hints", "hints", reader),
            railServiceInfos = railServiceInfos
        )
    }

    /**
     * Every property is written, nullable ones too; whether a null key actually appears depends on
     * the writer's serializeNulls setting. A null Departure itself is rejected rather than written
     * as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Departure?) {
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
        integerAdapter.toJson(writer, value_.distance)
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
        writer.name("railServiceInfos")
        railServiceInfosAdapter.toJson(writer, value_.railServiceInfos)
        writer.endObject()
    }

    /**
     * The 31 given to buildString is the exact length of "GeneratedJsonAdapter(Departure)": 21 for
     * the prefix, 9 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String {
        return buildString(31) {
            append("GeneratedJsonAdapter(").append("Departure").append(')')
        }
    }
}
