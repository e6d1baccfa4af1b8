/*
 * JSON model pairing a lastUpdate string with a bounding box.
 */
package ch.sac.feature.tours.offline.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LayerUpdateEntries(
    val lastUpdate: String,
    val boundingBox: LayerUpdateEntryBoundingBox,
)
