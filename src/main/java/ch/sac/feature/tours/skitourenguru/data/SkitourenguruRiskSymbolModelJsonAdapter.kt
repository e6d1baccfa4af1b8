/*
 * Reads and writes SkitourenguruRiskSymbolModel JSON objects whose "id", "position" and "risk"
 * keys are all required and non-null. The nested position object is handled by the Moshi adapter
 * for SkitourenguruLv95CoordinateModel, so that adapter's own required-field rules apply inside
 * it. Keys may come in any order and unknown keys are skipped. After the object closes, missing
 * fields are reported in the order id, position, risk.
 */
package ch.sac.feature.tours.skitourenguru.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SkitourenguruRiskSymbolModelJsonAdapter : JsonAdapter<SkitourenguruRiskSymbolModel> {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "position", "risk")

    private val idAdapter: JsonAdapter<Long>

    private val positionAdapter: JsonAdapter<SkitourenguruLv95CoordinateModel>

    private val riskAdapter: JsonAdapter<Float>

    constructor(
        moshi: Moshi,
    ) {
        // Id and risk use primitive adapters, so a JSON number such as 0.35 for "risk" is read as
        // 0.35f.
        idAdapter = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")
        positionAdapter = moshi.adapter(SkitourenguruLv95CoordinateModel::class.java, emptySet(), "position")
        riskAdapter = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "risk")
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "DEPRECATION_ERROR")
    override fun fromJson(reader: JsonReader): SkitourenguruRiskSymbolModel {
        var id: Long? = null
        var position: SkitourenguruLv95CoordinateModel? = null
        var risk: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id", reader
                )
                // A null position fails here. A nested object without "east" fails earlier, inside
                // positionAdapter.
                1 -> position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "position", "position", reader
                )
                2 -> risk = riskAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "risk", "risk", reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Construction happens only after all three locals are checked, so a partly read object
        // never produces a model.
        return SkitourenguruRiskSymbolModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            position = position ?: throw Util.missingProperty("position", "position", reader),
            risk = risk ?: throw Util.missingProperty("risk", "risk", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SkitourenguruRiskSymbolModel?) {
        // A null value is rejected, and callers that need null output must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("position")
        // The position is written as a nested object through the same coordinate adapter that
        // reads it.
        positionAdapter.toJson(writer, value.position)
        writer.name("risk")
        riskAdapter.toJson(writer, value.risk)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("SkitourenguruRiskSymbolModel").append(')')
    }
}
