/*
 * Converts a LocationOverview to and from a JSON object with a single required "locations" array,
 * handing the list to a Moshi list adapter built once in the constructor. Reading fills a nullable
 * local while scanning names and skips unknown keys. The object is built only after the JSON
 * object closes, so an absent or null "locations" fails with a Moshi data exception.
 */
package ch.sac.feature.tours.search.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class LocationOverviewJsonAdapter : JsonAdapter<LocationOverview> {

    /**
     * selectName maps "locations" to index 0 and every other key to -1, which drives the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("locations")

    private val locationsAdapter: JsonAdapter<List<Location>>

    constructor(
        moshi: Moshi,
    ) {
        val type = Types.newParameterizedType(List::class.java, Location::class.java)
        // The List<Location> type is built at runtime because generic type arguments are erased,
        // so Moshi would otherwise have no element type to resolve.
        locationsAdapter = moshi.adapter(type, emptySet(), "locations")
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "DEPRECATION_ERROR")
    override fun fromJson(reader: JsonReader): LocationOverview {
        var locations: List<Location>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> locations = locationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "locations",
                    "locations", reader
                )
                -1 -> {
                    // An unknown key's name and value are consumed together, so the reader stays
                    // positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LocationOverview(
            locations = locations ?: throw Util.missingProperty("locations", "locations", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LocationOverview?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("locations")
        locationsAdapter.toJson(writer, value.locations)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("LocationOverview").append(')')
    }
}
