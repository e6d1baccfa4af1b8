// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map

import android.graphics.Canvas
import android.graphics.PointF
import io.ralmetra.mapscore.shared.map.coordinates.Coord

/** A layer on the map; a finger on the map reaches the layers from the top down until one takes it. */
abstract class LayerInterface {
    /** A tap at [coord] (LV95), with [metresPerPixel] at the map's scale; true when this layer took it. */
    open fun onClick(coord: Coord, metresPerPixel: Double) = false

    open fun onLongPress(coord: Coord, metresPerPixel: Double) = false

    /** Draws what the layer shows; [toScreen] gives a coordinate's pixel on the map view. */
    open fun draw(canvas: Canvas, toScreen: (Coord) -> PointF) {}
}
