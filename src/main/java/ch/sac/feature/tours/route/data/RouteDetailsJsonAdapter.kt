/*
 * Converts RouteDetails to and from JSON objects with Moshi. Each field's value is handed to a
 * child adapter that is obtained from the Moshi instance when this adapter is built. fromJson
 * matches each key against options by index and keeps the values in local holders. It also records
 * in a bit mask which of the seven discipline keys appeared. After reading, it builds the result
 * through the primary constructor when all seven were present, and otherwise through a defaults
 * constructor found by reflection and cached in constructorRef. toJson writes every property back
 * in the same key order.
 */
package ch.sac.feature.tours.route.data

import ch.sac.common.data.models.ImageModel
import ch.sac.feature.tours.route.data.discipline.AlpinkletternRouteDetails
import ch.sac.feature.tours.route.data.discipline.BergwandernRouteDetails
import ch.sac.feature.tours.route.data.discipline.HochtourenRouteDetails
import ch.sac.feature.tours.route.data.discipline.SchneeschuhRouteDetails
import ch.sac.feature.tours.route.data.discipline.SkitourenRouteDetails
import ch.sac.feature.tours.route.data.discipline.SportkletternRouteDetails
import ch.sac.feature.tours.route.data.discipline.ViaFerrataRouteDetails

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

/**
 * Can be reused across calls; its only mutable state is the cached constructor.
 */
@Suppress("MagicNumber")
public class RouteDetailsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RouteDetails>() {
    /**
     * Key names in index order: selectName returns the position of the matching key, and the when
     * branches in fromJson depend on these positions (0 is id, 17 is schneeschuhtouren). Inserting
     * or reordering a name here shifts the meaning of every branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "name",
            "teaserTitle",
            "teaser",
            "images",
            "waypoints",
            "neighbourSummits",
            "departurePoint",
            "endPoint",
            "authors",
            "isPaid",
            "bergwandern",
            "hochtouren",
            "sportKlettern",
            "alpinKlettern",
            "viaFerrata",
            "skitouren",
            "schneeschuhtouren",
        )

    /**
     * Serves the required id; fromJson rejects a JSON null itself, after this adapter returns.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.java,
            emptySet(),
            "id",
        )
    private val nameAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "name",
        )
    /**
     * Serves both teaserTitle and teaser, since both are nullable strings.
     */
    private val teaserTitleAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "teaserTitle",
        )
    /**
     * images is required: an explicit null fails while reading, and an absent key fails after the
     * object ends.
     */
    private val imagesAdapter: JsonAdapter<List<ImageModel>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ImageModel::class.java),
            emptySet(),
            "images",
        )

    /**
     * Shared by waypoints and neighbourSummits, which are both lists of RouteWaypoint.
     */
    private val waypointsAdapter: JsonAdapter<List<RouteWaypoint>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RouteWaypoint::class.java),
            emptySet(),
            "waypoints",
        )

    /**
     * Shared by departurePoint and endPoint. Neither is null-checked in fromJson, so either may
     * stay null.
     */
    private val departurePointAdapter: JsonAdapter<RoutePoi> =
        moshi.adapter(
            RoutePoi::class.java,
            emptySet(),
            "departurePoint",
        )

    /**
     * authors is required in the same way as images.
     */
    private val authorsAdapter: JsonAdapter<List<RouteAuthor>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RouteAuthor::class.java),
            emptySet(),
            "authors",
        )

    private val isPaidAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "isPaid",
        )

    /**
     * Each of the seven discipline adapters from here on has a nullable value type. Their keys are
     * optional, and fromJson records whether each one was present in mask0.
     */
    private val bergwandernAdapter: JsonAdapter<BergwandernRouteDetails?> =
        moshi.adapter(
            BergwandernRouteDetails::class.java,
            emptySet(),
            "bergwandern",
        )

    private val hochtourenAdapter: JsonAdapter<HochtourenRouteDetails?> =
        moshi.adapter(
            HochtourenRouteDetails::class.java,
            emptySet(),
            "hochtouren",
        )

    private val sportKletternAdapter: JsonAdapter<SportkletternRouteDetails?> =
        moshi.adapter(
            SportkletternRouteDetails::class.java,
            emptySet(),
            "sportKlettern",
        )

    private val alpinKletternAdapter: JsonAdapter<AlpinkletternRouteDetails?> =
        moshi.adapter(
            AlpinkletternRouteDetails::class.java,
            emptySet(),
            "alpinKlettern",
        )

    private val viaFerrataAdapter: JsonAdapter<ViaFerrataRouteDetails?> =
        moshi.adapter(
            ViaFerrataRouteDetails::class.java,
            emptySet(),
            "viaFerrata",
        )

    private val skitourenAdapter: JsonAdapter<SkitourenRouteDetails?> =
        moshi.adapter(
            SkitourenRouteDetails::class.java,
            emptySet(),
            "skitouren",
        )

    private val schneeschuhtourenAdapter: JsonAdapter<SchneeschuhRouteDetails?> =
        moshi.adapter(
            SchneeschuhRouteDetails::class.java,
            emptySet(),
            "schneeschuhtouren",
        )

    @Volatile
    @Suppress("ktlint:standard:property-naming")
    private var constructorRef: Constructor<RouteDetails>? = null

    /**
     * Reads one JSON object into a RouteDetails. Unknown keys are skipped, and a repeated key
     * keeps its last value. A required field throws with the reader's path through unexpectedNull
     * when its value is null, or through missingProperty when its key is absent.
     */
    override fun fromJson(reader: JsonReader): RouteDetails {
        // After the loop, a null holder means the key never appeared. For nullable fields,
        // however, a JSON null and an absent key end up the same here.
        var routeIdHolder: Long? = null
        var routeNameHolder: String? = null
        var teaserTitleHolder: String? = null
        var teaserHolder: String? = null
        var imagesHolder: List<ImageModel>? = null
        var waypointsHolder: List<RouteWaypoint>? = null
        var neighbourSummitsHolder: List<RouteWaypoint>? = null
        var departurePointHolder: RoutePoi? = null
        var endPointHolder: RoutePoi? = null
        var authorsHolder: List<RouteAuthor>? = null
        var isPaidHolder: Boolean? = null
        var bergwandernHolder: BergwandernRouteDetails? = null
        var hochtourenHolder: HochtourenRouteDetails? = null
        var sportKletternHolder: SportkletternRouteDetails? = null
        var alpinKletternHolder: AlpinkletternRouteDetails? = null
        var viaFerrataHolder: ViaFerrataRouteDetails? = null
        var skitourenHolder: SkitourenRouteDetails? = null
        var schneeschuhtourenHolder: SchneeschuhRouteDetails? = null
        // Starts with all 32 bits set. Bits 11 to 17 are cleared as disciplines 11 to 17 are read,
        // so a bit still set marks a discipline key absent from the JSON. A JSON null for a
        // discipline still clears its bit.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skips the unmatched name and its whole value, however deeply nested, so the
                    // reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null fails here immediately; an absent id fails only after
                // endObject.
                0 -> routeIdHolder =
                    longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> routeNameHolder =
                    nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)

                2 -> teaserTitleHolder = teaserTitleAdapter.fromJson(reader)
                // teaser reuses the nullable string adapter of teaserTitle.
                3 -> teaserHolder = teaserTitleAdapter.fromJson(reader)
                4 -> imagesHolder =
                    imagesAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("images", "images", reader)

                5 -> waypointsHolder =
                    waypointsAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("waypoints", "waypoints", reader)

                // Uses the same list adapter as waypoints, but reports its own name in the error.
                6 -> neighbourSummitsHolder =
                    waypointsAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull(
                            "neighbourSummits",
                            "neighbourSummits",
                            reader,
                        )

                // There is no null check, so null and absent both leave the holder null.
                7 -> departurePointHolder = departurePointAdapter.fromJson(reader)
                8 -> endPointHolder = departurePointAdapter.fromJson(reader)
                9 ->
                    authorsHolder =
                        authorsAdapter.fromJson(reader) ?: throw Util
                            .unexpectedNull(
                                "authors",
                                "authors",
                                reader,
                            )

                10 ->
                    isPaidHolder =
                        isPaidAdapter.fromJson(reader) ?: throw Util
                            .unexpectedNull("isPaid", "isPaid", reader)

                11 -> {
                    bergwandernHolder = bergwandernAdapter.fromJson(reader)
                    // Clears bit 11, the bit whose index equals this option's position. For
                    // example, -1 and 0xFFFFF7FF gives 0xFFFFF7FF.
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }

                12 -> {
                    hochtourenHolder = hochtourenAdapter.fromJson(reader)
                    // Clears bit 12; each later branch clears the next bit, up to bit 17.
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }

                13 -> {
                    sportKletternHolder = sportKletternAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFF.toInt()
                }

                14 -> {
                    alpinKletternHolder = alpinKletternAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFBFFF.toInt()
                }

                15 -> {
                    viaFerrataHolder = viaFerrataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFF7FFF.toInt()
                }

                16 -> {
                    skitourenHolder = skitourenAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFEFFFF.toInt()
                }

                17 -> {
                    schneeschuhtourenHolder = schneeschuhtourenAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFDFFFF.toInt()
                }
            }
        }
        // Consumes the closing brace. The required-field checks below run only after the whole
        // object has been read.
        reader.endObject()
        // All optional discipline fields were present: the primary constructor can be used directly.
        if (mask0 == 0xFFFC07FF.toInt()) {
            // A required holder that is still null means its key was absent, and missingProperty
            // reports it. Nullable holders pass through exactly as read.
            return RouteDetails(
                id = routeIdHolder ?: throw Util.missingProperty("id", "id", reader),
                name =
                    routeNameHolder ?: throw Util
                        .missingProperty("name", "name", reader),
                teaserTitle = teaserTitleHolder,
                teaser = teaserHolder,
                images =
                    imagesHolder ?: throw Util
                        .missingProperty("images", "images", reader),
                waypoints =
                    waypointsHolder ?: throw Util
                        .missingProperty("waypoints", "waypoints", reader),
                neighbourSummits =
                    neighbourSummitsHolder ?: throw Util
                        .missingProperty(
                            "neighbourSummits",
                            "neighbourSummits",
                            reader,
                        ),
                departurePoint = departurePointHolder,
                endPoint = endPointHolder,
                authors =
                    authorsHolder ?: throw Util
                        .missingProperty(
                            "authors",
                            "authors",
                            reader,
                        ),
                isPaid =
                    isPaidHolder ?: throw Util
                        .missingProperty("isPaid", "isPaid", reader),
                bergwandern = bergwandernHolder,
                hochtouren = hochtourenHolder,
                sportKlettern = sportKletternHolder,
                alpinKlettern = alpinKletternHolder,
                viaFerrata = viaFerrataHolder,
                skitouren = skitourenHolder,
                schneeschuhtouren = schneeschuhtourenHolder,
            )
        } else {
            // Example: if JSON names only bergwandern among the disciplines, mask0 ends at
            // 0xFFFFF7FF rather than 0xFFFC07FF, so this branch runs. Kotlin's default-arguments
            // constructor takes the 18 properties, then an int mask and a marker. For each
            // parameter whose bit is still set (here bits 12 to 17), it applies that parameter's
            // default value instead of the null passed in. Long::class.java and
            // Boolean::class.java resolve to the primitives long and boolean.
            @Suppress("UNCHECKED_CAST")
            val constructor =
                this.constructorRef
                    ?: RouteDetails::class.java.getDeclaredConstructor(
                        Long::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        List::class.java,
                        List::class.java,
                        List::class.java,
                        RoutePoi::class.java,
                        RoutePoi::class.java,
                        List::class.java,
                        Boolean::class.java,
                        BergwandernRouteDetails::class.java,
                        HochtourenRouteDetails::class.java,
                        SportkletternRouteDetails::class.java,
                        AlpinkletternRouteDetails::class.java,
                        ViaFerrataRouteDetails::class.java,
                        SkitourenRouteDetails::class.java,
                        SchneeschuhRouteDetails::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // Arguments must follow the parameter types listed above, in order. mask0 carries the
            // presence bits, and the trailing null fills the marker parameter.
            return constructor.newInstance(
                routeIdHolder ?: throw Util.missingProperty("id", "id", reader),
                routeNameHolder ?: throw Util.missingProperty("name", "name", reader),
                teaserTitleHolder,
                teaserHolder,
                imagesHolder ?: throw Util.missingProperty("images", "images", reader),
                waypointsHolder ?: throw Util.missingProperty("waypoints", "waypoints", reader),
                neighbourSummitsHolder
                    ?: throw Util.missingProperty("neighbourSummits", "neighbourSummits", reader),
                departurePointHolder,
                endPointHolder,
                authorsHolder ?: throw Util.missingProperty("authors", "authors", reader),
                isPaidHolder ?: throw Util.missingProperty("isPaid", "isPaid", reader),
                bergwandernHolder,
                hochtourenHolder,
                sportKletternHolder,
                alpinKletternHolder,
                viaFerrataHolder,
                skitourenHolder,
                schneeschuhtourenHolder,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes all 18 keys in options order, passing even null properties to their adapters. A null
     * details argument is rejected, so callers must wrap this adapter with nullSafe() to write
     * null.
     */
    override fun toJson(
        writer: JsonWriter,
        details: RouteDetails?,
    ) {
        if (details == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, details.id)
        writer.name("name")
        nameAdapter.toJson(writer, details.name)
        writer.name("teaserTitle")
        teaserTitleAdapter.toJson(writer, details.teaserTitle)
        writer.name("teaser")
        teaserTitleAdapter.toJson(writer, details.teaser)
        writer.name("images")
        imagesAdapter.toJson(writer, details.images)
        writer.name("waypoints")
        waypointsAdapter.toJson(writer, details.waypoints)
        writer.name("neighbourSummits")
        waypointsAdapter.toJson(writer, details.neighbourSummits)
        writer.name("departurePoint")
        departurePointAdapter.toJson(writer, details.departurePoint)
        writer.name("endPoint")
        // endPoint goes through departurePointAdapter, as it does in fromJson.
        departurePointAdapter.toJson(writer, details.endPoint)
        writer.name("authors")
        authorsAdapter.toJson(writer, details.authors)
        writer.name("isPaid")
        isPaidAdapter.toJson(writer, details.isPaid)
        writer.name("bergwandern")
        bergwandernAdapter.toJson(writer, details.bergwandern)
        writer.name("hochtouren")
        hochtourenAdapter.toJson(writer, details.hochtouren)
        writer.name("sportKlettern")
        sportKletternAdapter.toJson(writer, details.sportKlettern)
        writer.name("alpinKlettern")
        alpinKletternAdapter.toJson(writer, details.alpinKlettern)
        writer.name("viaFerrata")
        viaFerrataAdapter.toJson(writer, details.viaFerrata)
        writer.name("skitouren")
        skitourenAdapter.toJson(writer, details.skitouren)
        writer.name("schneeschuhtouren")
        schneeschuhtourenAdapter.toJson(writer, details.schneeschuhtouren)
        writer.endObject()
    }

    /**
     * The capacity of 34 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 12 for "RouteDetails" and 1 for ')'.
     */
    override fun toString(): String =
        buildString(34) {
            append("GeneratedJsonAdapter(")
            append("RouteDetails")
            append(')')
        }
}
