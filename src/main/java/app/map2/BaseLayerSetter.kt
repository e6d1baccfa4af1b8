package app.map2

import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType

/**
 * Given to the code that sets up a map, so it can choose the base map.
 */
interface BaseLayerSetter {
    fun setBaseLayerType(type: SwisstopoLayerType)
}
