/*
 * Converts between SkitourenguruRiskSymbolsOverviewModel and a JSON object with the keys
 * riskSymbols, validUntil and isAfternoonBulletinActive, using Moshi's streaming reader and
 * writer. The field adapters are resolved once from the Moshi instance in the constructor.
 * fromJson matches keys through the options table in any order and hands each value to its field
 * adapter. It skips unknown keys and throws if a field is null or absent. toJson writes the three
 * fields back in a fixed order.
 */
package ch.sac.feature.tours.skitourenguru.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class SkitourenguruRiskSymbolsOverviewModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SkitourenguruRiskSymbolsOverviewModel>() {
    /**
     * The position of each name here is the index that selectName returns, so this order must
     * match branches 0 to 2 in fromJson.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("riskSymbols", "validUntil", "isAfternoonBulletinActive")

    /**
     * The list type is built with Types so that Moshi resolves an adapter for lists of
     * SkitourenguruRiskSymbolModel rather than for a raw List.
     */
    val riskSymbolsAdapter: JsonAdapter<List<SkitourenguruRiskSymbolModel>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, SkitourenguruRiskSymbolModel::class.java),
            emptySet(),
            "riskSymbols",
        )

    val validUntilAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "validUntil")

    val isAfternoonBulletinActiveAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isAfternoonBulletinActive")

    override fun fromJson(reader: JsonReader): SkitourenguruRiskSymbolsOverviewModel {
        // These nullable locals record which keys were seen; a value still null after the loop
        // means its key never appeared.
        var riskSymbols: List<SkitourenguruRiskSymbolModel>? = null
        var validUntil: Long? = null
        var isAfternoonBulletinActive: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options.
            when (reader.selectName(options)) {
                // A key that is present with a JSON null value fails here through unexpectedNull,
                // which is separate from the missing-key error below.
                0 -> riskSymbols = riskSymbolsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("riskSymbols", "riskSymbols", reader)
                1 -> validUntil = validUntilAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validUntil", "validUntil", reader)
                2 -> isAfternoonBulletinActive = isAfternoonBulletinActiveAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAfternoonBulletinActive", "isAfternoonBulletinActive", reader)
                -1 -> {
                    // An unknown key and its whole value are skipped, so extra fields do not break
                    // parsing; a repeated known key simply overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"riskSymbols":[],"validUntil":5} gets through the loop but throws
        // missingProperty for isAfternoonBulletinActive.
        return SkitourenguruRiskSymbolsOverviewModel(
            riskSymbols = riskSymbols ?: throw Util.missingProperty("riskSymbols", "riskSymbols", reader),
            validUntil = validUntil ?: throw Util.missingProperty("validUntil", "validUntil", reader),
            isAfternoonBulletinActive = isAfternoonBulletinActive ?: throw Util.missingProperty("isAfternoonBulletinActive", "isAfternoonBulletinActive", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SkitourenguruRiskSymbolsOverviewModel?) {
        // A null top-level value is rejected, so nullable use needs the adapter wrapped with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("riskSymbols")
        riskSymbolsAdapter.toJson(writer, value_.riskSymbols)
        writer.name("validUntil")
        validUntilAdapter.toJson(writer, value_.validUntil)
        writer.name("isAfternoonBulletinActive")
        isAfternoonBulletinActiveAdapter.toJson(writer, value_.isAfternoonBulletinActive)
        writer.endObject()
    }

    /**
     * Produces "GeneratedJsonAdapter(SkitourenguruRiskSymbolsOverviewModel)".
     */
    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(")
        append("SkitourenguruRiskSymbolsOverviewModel")
        append(')')
    }
}
