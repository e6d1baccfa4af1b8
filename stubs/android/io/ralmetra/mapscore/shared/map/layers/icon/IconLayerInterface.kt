// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.layers.icon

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
        /** The icons are kept in a list; nothing is drawn. A tap on icons hands them to the handler. */
        @JvmStatic
        fun create(): IconLayerInterface = object : IconLayerInterface() {
            private val icons = ArrayList<IconInfoInterface>()
            private var handler: IconLayerCallbackInterface? = null
            private val layer = object : LayerInterface() {
                override fun onClick(coord: Coord, metresPerPixel: Double): Boolean {
                    val hit = icons.filter { it.covers(coord, metresPerPixel) }
                    return hit.isNotEmpty() && handler?.onClickConfirmed(ArrayList(hit)) == true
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
