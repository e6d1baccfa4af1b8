// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.layers.icon

import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import io.ralmetra.mapscore.graphics.BitmapTexture
import io.ralmetra.mapscore.shared.map.LayerInterface
import io.ralmetra.mapscore.shared.map.coordinates.Coord

abstract class IconLayerInterface {
    abstract fun asLayerInterface(): LayerInterface

    abstract fun setCallbackHandler(handler: IconLayerCallbackInterface)

    abstract fun setIcons(icons: ArrayList<IconInfoInterface>)

    abstract fun add(icon: IconInfoInterface)

    abstract fun remove(icon: IconInfoInterface)

    abstract fun clear()

    companion object {
        /** The icons are kept in a list and drawn with their textures. A tap on icons hands them to the handler. */
        @JvmStatic
        fun create(): IconLayerInterface = object : IconLayerInterface() {
            private val icons = ArrayList<IconInfoInterface>()
            private var handler: IconLayerCallbackInterface? = null
            private val layer = object : LayerInterface() {
                override fun onClick(coord: Coord, metresPerPixel: Double): Boolean {
                    val hit = icons.filter { it.covers(coord, metresPerPixel) }
                    return hit.isNotEmpty() && handler?.onClickConfirmed(ArrayList(hit)) == true
                }

                override fun draw(canvas: Canvas, toScreen: (Coord) -> PointF) = icons.forEach {
                    val at = toScreen(it.coordinate)
                    val left = at.x - it.iconAnchor.x * it.iconSize.x
                    val top = at.y - it.iconAnchor.y * it.iconSize.y
                    canvas.drawBitmap((it.texture as BitmapTexture).bitmap, null, RectF(left, top, left + it.iconSize.x, top + it.iconSize.y), null)
                }
            }

            override fun asLayerInterface(): LayerInterface = layer

            override fun setCallbackHandler(handler: IconLayerCallbackInterface) {
                this.handler = handler
            }

            override fun setIcons(icons: ArrayList<IconInfoInterface>) {
                this.icons.clear()
                this.icons.addAll(icons)
            }

            override fun add(icon: IconInfoInterface) {
                icons.add(icon)
            }

            override fun remove(icon: IconInfoInterface) {
                icons.remove(icon)
            }

            override fun clear() {
                icons.clear()
            }
        }
    }
}
