// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.map.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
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
 * A plain view in place of the map: it fills its area with one colour, draws its layers' icons where
 * the camera shows them and records the calls made on it. A finger on it ([click], [longPress]: the
 * device's `map tap` / `map press`) goes to the layers from the top down and then to the base map,
 * until one takes it.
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
        private var rotationEnabled = true
        private var boundingBox: RectCoord? = null

        override val rotation: Float = 0f

        override fun addListener(listener: MapCamera2dListenerInterface) {
            listeners.add(listener)
        }

        override fun setPaddingTop(padding: Int) {
            padTop = padding
        }

        override fun setPaddingBottom(padding: Int) {
            padBottom = padding
        }

        override fun setRotationEnabled(enabled: Boolean) {
            rotationEnabled = enabled
        }

        /** Centred on the box, at the scale that shows it with [paddingPc] of it on each side, between the paddings. */
        override fun moveToBoundingBox(boundingBox: RectCoord, paddingPc: Float, animated: Boolean, maxZoom: Double?) {
            this.boundingBox = boundingBox
            val (topLeft, bottomRight) = boundingBox
            val metres = maxOf(abs(bottomRight.x - topLeft.x) / viewWidth, abs(bottomRight.y - topLeft.y) / maxOf(1.0, viewHeight - padTop - padBottom)) * (1 + 2 * paddingPc)
            val center = Coord(topLeft.systemIdentifier, (topLeft.x + bottomRight.x) / 2, (topLeft.y + bottomRight.y) / 2, 0.0)
            moveToCenterPositionZoom(center, metres * resources.displayMetrics.xdpi / 0.0254, animated)
        }

        override fun moveToCenterPositionZoom(centerPosition: Coord, zoom: Double, animated: Boolean) {
            center = centerPosition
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

    /** Where the camera is centred (null before it first moved), and its padding at the top and bottom in pixels. */
    private var center: Coord? = null
    private var padTop = 0
    private var padBottom = 0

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

    /** The camera's centre lies in the middle of the view less its padding. */
    override fun onDraw(canvas: Canvas) {
        val c = center?.takeIf { zoom > 0 } ?: return
        val middle = PointF(width / 2f, padTop + (height - padTop - padBottom) / 2f)
        for (layer in layers) layer.draw(canvas) { PointF(middle.x + ((it.x - c.x) / metresPerPixel).toFloat(), middle.y - ((it.y - c.y) / metresPerPixel).toFloat()) }
    }

    /** A tap at [coord]; true when a layer or the base map took it. */
    fun click(coord: Coord) = layers.asReversed().any { it.onClick(coord, metresPerPixel) } || onBaseMapClick(coord)

    fun longPress(coord: Coord) = layers.asReversed().any { it.onLongPress(coord, metresPerPixel) } || onBaseMapLongPress(coord)

    protected open fun onBaseMapClick(coord: Coord) = false

    protected open fun onBaseMapLongPress(coord: Coord) = false
}
