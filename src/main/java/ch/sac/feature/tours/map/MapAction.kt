/*
 * Sealed set of one-shot map commands: camera moves to a coordinate or bounding box, a reset, and
 * selection or navigation events that MapViewModel emits through actionFlow.
 */
package ch.sac.feature.tours.map

import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

sealed class MapAction {
    data class ZoomToCoord(
        val coord: Coord,
        val zoomLevel: Double,
        val animated: Boolean
    ) : MapAction()

    data class ZoomToBoundingBox(
        val boundingBox: RectCoord,
        val paddingInPercentage: Float,
        val animated: Boolean
    ) : MapAction()

    /**
     * Reset carries no data, so one object instance serves every emission.
     */
    object Reset : MapAction()

    data class Selection(val selectionType: MapSelection2) : MapAction()
    data class Navigation(val navigationTyp: MapSelection) : MapAction()
}
