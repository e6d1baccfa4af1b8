/*
 * Converts ImageModel to and from a JSON object with Moshi. fromJson collects each known key into
 * a nullable local, rejecting an explicit null for the five required fields as it reads. After the
 * object closes, it throws for the first required field still unset, then calls the constructor
 * directly, since no field has a default. caption and currentness may be null or absent. toJson
 * writes all seven keys in declaration order.
 */
package ch.sac.common.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ImageModelJsonAdapter(moshi: Moshi) : JsonAdapter<ImageModel>() {

    /**
     * Positions 0 to 6 are what selectName returns and must stay in step with the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "imageUrl",
        "thumbnailBlurHash",
        "thumbnailUrl",
        "caption",
        "copyright",
        "currentness",
        "aspectRatio"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "imageUrl"
    )

    /**
     * Same String adapter lookup as stringAdapter; only the declared nullability and how fromJson
     * treats its result differ.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "caption"
    )

    /**
     * Looked up for the primitive double type, matching aspectRatio's non-null Double.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType!!,
        emptySet(), "aspectRatio"
    )

    override fun fromJson(r: JsonReader): ImageModel {
        r.beginObject()
        var imageUrl: String? = null
        var thumbnailBlurHash: String? = null
        var thumbnailUrl: String? = null
        var caption: String? = null
        var copyright: String? = null
        var currentness: String? = null
        var aspectRatio: Double? = null
        while (r.hasNext()) {
            when (r.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    r.skipName()
                    r.skipValue()
                }
                // Example: "imageUrl":null throws unexpectedNull here, whereas leaving imageUrl
                // out entirely reaches the missingProperty check after the loop.
                0 -> imageUrl =
                    stringAdapter.fromJson(r) ?: throw Util.unexpectedNull("imageUrl", "imageUrl", r)
                1 -> thumbnailBlurHash =
                    stringAdapter.fromJson(r) ?: throw Util.unexpectedNull(
                        "thumbnailBlurHash",
                        "thumbnailBlurHash",
                        r
                    )

                2 -> thumbnailUrl =
                    stringAdapter.fromJson(r) ?: throw Util.unexpectedNull("thumbnailUrl", "thumbnailUrl", r)
                // Nullable fields take the value as read, null included, with no check.
                3 -> caption = nullableStringAdapter.fromJson(r)
                4 -> copyright =
                    stringAdapter.fromJson(r) ?: throw Util.unexpectedNull("copyright", "copyright", r)
                5 -> currentness = nullableStringAdapter.fromJson(r)
                6 -> aspectRatio =
                    doubleAdapter.fromJson(r) ?: throw Util.unexpectedNull("aspectRatio", "aspectRatio", r)
            }
        }
        r.endObject()
        if (imageUrl == null) {
            throw Util.missingProperty("imageUrl", "imageUrl", r)
        }
        if (thumbnailBlurHash == null) {
            throw Util.missingProperty("thumbnailBlurHash", "thumbnailBlurHash", r)
        }
        if (thumbnailUrl == null) {
            throw Util.missingProperty("thumbnailUrl", "thumbnailUrl", r)
        }
        if (copyright == null) {
            throw Util.missingProperty("copyright", "copyright", r)
        }
        if (aspectRatio == null) {
            throw Util.missingProperty("aspectRatio", "aspectRatio", r)
        }
        return ImageModel(
            imageUrl,
            thumbnailBlurHash,
            thumbnailUrl,
            caption,
            copyright,
            currentness,
            aspectRatio
        )
    }

    override fun toJson(w: JsonWriter, value_: ImageModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Nullable fields go through nullableStringAdapter, so a null caption or currentness is
        // passed to the writer as is.
        w.beginObject()
        w.name("imageUrl")
        stringAdapter.toJson(w, value_.imageUrl)
        w.name("thumbnailBlurHash")
        stringAdapter.toJson(w, value_.thumbnailBlurHash)
        w.name("thumbnailUrl")
        stringAdapter.toJson(w, value_.thumbnailUrl)
        w.name("caption")
        nullableStringAdapter.toJson(w, value_.caption)
        w.name("copyright")
        stringAdapter.toJson(w, value_.copyright)
        w.name("currentness")
        nullableStringAdapter.toJson(w, value_.currentness)
        w.name("aspectRatio")
        doubleAdapter.toJson(w, value_.aspectRatio)
        w.endObject()
    }

    /**
     * Capacity 32 fits exactly: 21 prefix characters, 10 for ImageModel and the closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(32)
        .append("GeneratedJsonAdapter(").append("ImageModel").append(')')
        .toString()
}
