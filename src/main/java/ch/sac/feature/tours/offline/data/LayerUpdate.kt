/*
 * JSON model of one layer's update record: a layer id, an outdated number and a list of entries.
 */
package ch.sac.feature.tours.offline.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LayerUpdate(
    val layerId: String,
    val outdated: Long,
    val entries: List<LayerUpdateEntries>,
)
