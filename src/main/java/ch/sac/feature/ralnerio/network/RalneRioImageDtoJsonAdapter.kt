/*
 * Reads and writes one RalneRioImageDto as a JSON object with six keys; RalneRioDto's images list
 * is made of these objects. Value adapters are fetched from Moshi when the adapter is built.
 * fromJson gathers values into nullable locals and checks them only after endObject. toJson writes
 * them back in declaration order.
 */
package ch.sac.feature.ralnerio.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RalneRioImageDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RalneRioImageDto>() {
  /**
   * selectName returns a position in this list, from 0 for id to 5 for aspectRatio. These
   * positions must stay in step with the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "sortKey", "blobUrl",
      "thumbnailUrl", "blurhash", "aspectRatio")

  /**
   * One Long adapter serves both id and sortKey, and the String adapter below serves blobUrl,
   * thumbnailUrl and blurhash. The name passed with each lookup is only the first property that
   * uses it.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "blobUrl")

  /**
   * Numbers are narrowed to Float, so an aspectRatio of 1.3333333 is kept as roughly 1.3333334f.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "aspectRatio")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RalneRioImageDto").append(')') }

  override fun fromJson(reader: JsonReader): RalneRioImageDto {
    var id: Long? = null
    var sortKey: Long? = null
    var blobUrl: String? = null
    var thumbnailUrl: String? = null
    var blurhash: String? = null
    var aspectRatio: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails at once with the property's name. Types that do not match fail inside
        // the delegate adapter.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> sortKey = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sortKey", "sortKey",
            reader)
        2 -> blobUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blobUrl", "blobUrl",
            reader)
        3 -> thumbnailUrl = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("thumbnailUrl", "thumbnailUrl", reader)
        4 -> blurhash = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("blurhash", "blurhash", reader)
        5 -> aspectRatio = floatAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("aspectRatio", "aspectRatio", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, or the next selectName call would land
          // on a value instead of a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field is required, and none has a default. The first missing one in declaration order
    // is reported, for example sortKey before blurhash.
    return RalneRioImageDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        sortKey = sortKey ?: throw Util.missingProperty("sortKey", "sortKey", reader),
        blobUrl = blobUrl ?: throw Util.missingProperty("blobUrl", "blobUrl", reader),
        thumbnailUrl = thumbnailUrl ?: throw Util.missingProperty("thumbnailUrl", "thumbnailUrl", reader),
        blurhash = blurhash ?: throw Util.missingProperty("blurhash", "blurhash", reader),
        aspectRatio = aspectRatio ?: throw Util.missingProperty("aspectRatio", "aspectRatio", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RalneRioImageDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in declaration order, even though fromJson accepts them in any
    // order.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("sortKey")
    longAdapter.toJson(writer, value.sortKey)
    writer.name("blobUrl")
    stringAdapter.toJson(writer, value.blobUrl)
    writer.name("thumbnailUrl")
    stringAdapter.toJson(writer, value.thumbnailUrl)
    writer.name("blurhash")
    stringAdapter.toJson(writer, value.blurhash)
    writer.name("aspectRatio")
    floatAdapter.toJson(writer, value.aspectRatio)
    writer.endObject()
  }
}
