// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.map.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import io.ralmetra.mapscore.shared.map.LayerInterface
import io.ralmetra.mapscore.shared.map.MapInterface
import io.ralmetra.mapscore.shared.map.camera.MapCamera2dInterface
import io.ralmetra.mapscore.shared.map.camera.MapCamera2dListenerInterface
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import kotlin.math.abs

/**
 * A plain view in place of the map: it fills its area with one colour and records the calls made on
 * it. A finger on it ([click], [longPress]: the device's `map tap` / `map press`) goes to the layers
 * from the top down and then to the base map, until one takes it.
 */
open class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    val layers = ArrayList<LayerInterface>()

    var lifecycle: Lifecycle? = null
        private set

    val camera: MapCamera2dInterface = object : MapCamera2dInterface() {
        private val listeners = ArrayList<MapCamera2dListenerInterface>()
        private var paddingTop = 0
        private var paddingBottom = 0
        private var rotationEnabled = true
        private var boundingBox: RectCoord? = null
        private var centerPosition: Coord? = null

        override val rotation: Float = 0f

        override fun addListener(listener: MapCamera2dListenerInterface) {
            listeners.add(listener)
        }

        override fun setPaddingTop(padding: Int) {
            paddingTop = padding
        }

        override fun setPaddingBottom(padding: Int) {
            paddingBottom = padding
        }

        override fun setRotationEnabled(enabled: Boolean) {
            rotationEnabled = enabled
        }

        /** Centred on the box, at the scale that shows it with [paddingPc] of it on each side. */
        override fun moveToBoundingBox(boundingBox: RectCoord, paddingPc: Float, animated: Boolean, maxZoom: Double?) {
            this.boundingBox = boundingBox
            val (topLeft, bottomRight) = boundingBox
            val metres = maxOf(abs(bottomRight.x - topLeft.x) / viewWidth, abs(bottomRight.y - topLeft.y) / viewHeight) * (1 + 2 * paddingPc)
            val center = Coord(topLeft.systemIdentifier, (topLeft.x + bottomRight.x) / 2, (topLeft.y + bottomRight.y) / 2, 0.0)
            moveToCenterPositionZoom(center, metres * resources.displayMetrics.xdpi / 0.0254, animated)
        }

        override fun moveToCenterPositionZoom(centerPosition: Coord, zoom: Double, animated: Boolean) {
            this.centerPosition = centerPosition
            this@MapView.zoom = zoom
            // What the view shows at that scale (the zoom is the scale denominator) around the centre
            val half = metresPerPixel / 2
            val x = centerPosition.x
            val y = centerPosition.y
            val bounds = RectCoord(Coord(centerPosition.systemIdentifier, x - viewWidth * half, y + viewHeight * half, 0.0),
                Coord(centerPosition.systemIdentifier, x + viewWidth * half, y - viewHeight * half, 0.0))
            listeners.forEach { it.onVisibleBoundsChanged(bounds, zoom) }
        }
    }

    /** The scale denominator the camera was last set to (0 before that). */
    private var zoom = 0.0

    /** The view's size in pixels; the screen's before it is laid out (the map fills it). */
    private val viewWidth get() = (width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels).toDouble()
    private val viewHeight get() = (height.takeIf { it > 0 } ?: resources.displayMetrics.heightPixels).toDouble()

    val mapInterface: MapInterface? = object : MapInterface() {
        override val camera: MapCamera2dInterface = this@MapView.camera

        override fun addLayer(layer: LayerInterface) = this@MapView.addLayer(layer)
    }

    init {
        setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD0))
    }

    fun registerLifecycle(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
    }

    fun addLayer(layer: LayerInterface) {
        layers.add(layer)
    }

    /** Metres that one pixel covers at the camera's scale (as the map's scale bar computes it). */
    private val metresPerPixel get() = zoom * 0.0254 / resources.displayMetrics.xdpi

    /** A tap at [coord]; true when a layer or the base map took it. */
    fun click(coord: Coord) = layers.asReversed().any { it.onClick(coord, metresPerPixel) } || onBaseMapClick(coord)

    fun longPress(coord: Coord) = layers.asReversed().any { it.onLongPress(coord, metresPerPixel) } || onBaseMapLongPress(coord)

    protected open fun onBaseMapClick(coord: Coord) = false

    protected open fun onBaseMapLongPress(coord: Coord) = false
}
