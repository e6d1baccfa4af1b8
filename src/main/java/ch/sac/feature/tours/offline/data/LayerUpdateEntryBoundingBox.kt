/*
 * JSON model of a rectangle given by min and max coordinates, convertible into a map RectCoord.
 */
package ch.sac.feature.tours.offline.data

import com.squareup.moshi.JsonClass
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

@JsonClass(generateAdapter = true)
data class LayerUpdateEntryBoundingBox(
    val min: LayerUpdateCoordinate,
    val max: LayerUpdateCoordinate,
) {
    /**
     * Both corners go through toCoord, so the rectangle is in EPSG:2056 and any missing elevation
     * becomes 0.0.
     */
    fun toRectCoord() = RectCoord(
        min.toCoord(),
        max.toCoord(),
    )
}
