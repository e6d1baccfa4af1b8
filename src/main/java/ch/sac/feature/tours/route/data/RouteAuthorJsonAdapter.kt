/*
 * Converts RouteAuthor to and from JSON with Moshi. fromJson matches each key against the option
 * list by index, keeps the last value seen for a repeated key, and skips unknown keys. It fails if
 * name is absent or null. toJson writes both fields in a fixed order.
 */
package ch.sac.feature.tours.route.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [RouteAuthor].
 */
class RouteAuthorJsonAdapter(moshi: Moshi) : JsonAdapter<RouteAuthor>() {

	/**
	 * The index order here defines the 0 and 1 cases in fromJson, so reordering these names would
	 * swap the fields.
	 */
	private val options = JsonReader.Options.of("thumbnailUrl", "name")

	private val thumbnailUrlAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "thumbnailUrl")

	private val nameAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")

	override fun fromJson(reader: JsonReader): RouteAuthor {
		var thumbnailUrl: String? = null
		var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
				0 -> thumbnailUrl = thumbnailUrlAdapter.fromJson(reader)
				// A JSON null for name throws as soon as it is read, while a missing name key is
				// caught only after the object has ended.
				1 -> name = (nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader))
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
		return RouteAuthor(
			thumbnailUrl, 
			name ?: throw Util.missingProperty("name", "name", reader), 
		)
    }

	override fun toJson(writer: JsonWriter, value_: RouteAuthor?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
        writer.beginObject()
		writer.name("thumbnailUrl")
		thumbnailUrlAdapter.toJson(writer, value_.thumbnailUrl)
		writer.name("name")
		nameAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

	override fun toString() = "GeneratedJsonAdapter(RouteAuthor)"

}
