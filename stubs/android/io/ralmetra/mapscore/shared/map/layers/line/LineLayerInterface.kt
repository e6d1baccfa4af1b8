// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.layers.line

import io.ralmetra.mapscore.shared.map.LayerInterface

abstract class LineLayerInterface {
    abstract fun asLayerInterface(): LayerInterface

    abstract fun add(line: LineInfoInterface)

    abstract fun remove(line: LineInfoInterface)

    companion object {
        /** The lines are kept in a list; nothing is drawn. */
        @JvmStatic
        fun create(): LineLayerInterface = object : LineLayerInterface() {
            private val lines = ArrayList<LineInfoInterface>()
            private val layer = object : LayerInterface() {}

            override fun asLayerInterface(): LayerInterface = layer

            override fun add(line: LineInfoInterface) {
                lines.add(line)
            }

            override fun remove(line: LineInfoInterface) {
                lines.remove(line)
            }
        }
    }
}
