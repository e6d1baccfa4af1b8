/*
 * Converts DalroRa objects to and from JSON objects with Moshi. Reading walks the object's keys
 * once and matches each one against a fixed options table by its index. Each value goes into a
 * local nullable slot, and the DalroRa is built only after the object closes, so the key order in
 * the input does not matter. Writing emits all six keys in a fixed order, and it writes the two
 * dates even when they are null. Nested values go through adapters taken from the Moshi instance
 * at construction, so adapters for LocalDate and ImageModel must already be registered there.
 */
package ch.sac.common.data.models

import java.time.LocalDate

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for DalroRa. id, title, description and images are required and non-null;
 * dateFrom and dateTo are optional.
 */
class DalroRaJsonAdapter(moshi: Moshi) : JsonAdapter<DalroRa>() {
    /**
     * The position of each name is the index that selectName returns, so the when branches in
     * fromJson must follow this exact order.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "title",
        "description",
        "images",
        "dateFrom",
        "dateTo",
    )
    val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "id")
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "title")
    val imagesAdapter: JsonAdapter<List<ImageModel>> = moshi.adapter<List<ImageModel>>(
        Types.newParameterizedType(
            MutableList::class.java,
            ImageModel::class.java,
        ),
        emptySet(),
        "images",
    )
    /**
     * One adapter serves both dateFrom and dateTo, and its result is stored without a null check,
     * so either date may end up null.
     */
    val dateAdapter: JsonAdapter<LocalDate?> =
        moshi.adapter<LocalDate?>(LocalDate::class.java, emptySet(), "dateFrom")

    override fun fromJson(reader: JsonReader): DalroRa {
        // A null local means the key has not been seen yet; if a key appears twice, the later
        // value overwrites the earlier one.
        var id: Long? = null
        var title: String? = null
        var description: String? = null
        var images: List<ImageModel>? = null
        var dateFrom: LocalDate? = null
        var dateTo: LocalDate? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for a required field fails here, while a required field
                // that is absent fails only after the loop.
                0 -> id = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)

                2 -> description = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("description", "description", reader)

                3 -> images = imagesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("images", "images", reader)

                4 -> dateFrom = dateAdapter.fromJson(reader)
                5 -> dateTo = dateAdapter.fromJson(reader)
                else -> {}
            }
        }
        reader.endObject()
        // Any required local that is still null here never appeared in the input; for example, an
        // object with only id and title fails on description.
        return DalroRa(
            id ?: throw Util.missingProperty("id", "id", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            description ?: throw Util.missingProperty("description", "description", reader),
            images ?: throw Util.missingProperty("images", "images", reader),
            dateFrom,
            dateTo,
        )
    }

    override fun toJson(writer: JsonWriter, value: DalroRa?) {
        // A null DalroRa cannot be written directly; callers must wrap this adapter with
        // nullSafe().
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("dateFrom")
        // Null dates are passed to the date adapter unchanged, so how they appear in the output
        // depends on that adapter.
        dateAdapter.toJson(writer, value.dateFrom)
        writer.name("dateTo")
        dateAdapter.toJson(writer, value.dateTo)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(")
            append("DalroRa")
            append(')')
        }
    }
}
