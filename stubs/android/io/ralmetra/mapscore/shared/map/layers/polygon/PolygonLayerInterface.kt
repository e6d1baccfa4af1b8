// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.layers.polygon

import io.ralmetra.mapscore.shared.map.LayerInterface

abstract class PolygonLayerInterface {
    abstract fun asLayerInterface(): LayerInterface

    abstract fun add(polygon: PolygonInfo)

    abstract fun remove(polygon: PolygonInfo)

    companion object {
        /** The polygons are kept in a list; nothing is drawn. */
        @JvmStatic
        fun create(): PolygonLayerInterface = object : PolygonLayerInterface() {
            private val polygons = ArrayList<PolygonInfo>()
            private val layer = object : LayerInterface() {}

            override fun asLayerInterface(): LayerInterface = layer

            override fun add(polygon: PolygonInfo) {
                polygons.add(polygon)
            }

            override fun remove(polygon: PolygonInfo) {
                polygons.remove(polygon)
            }
        }
    }
}
