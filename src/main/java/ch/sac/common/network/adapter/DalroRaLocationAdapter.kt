package ch.sac.common.network.adapter

import ch.sac.shared.database.DalroRaLocation
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * The protection-area locations of the overview answers: a Kotlin record of the native layer, which
 * Moshi reads only through an adapter.
 */
class DalroRaLocationAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): DalroRaLocation {
        val location = DalroRaLocation(0, 0.0, 0.0)
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "id" -> location.id = reader.nextInt()
                "x" -> location.x = reader.nextDouble()
                "y" -> location.y = reader.nextDouble()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return location
    }

    @ToJson
    fun toJson(writer: JsonWriter, location: DalroRaLocation) {
        writer.beginObject().name("id").value(location.id).name("x").value(location.x).name("y").value(location.y).endObject()
    }
}
