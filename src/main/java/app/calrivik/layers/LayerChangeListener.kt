/*
 * Callback interface the layer screen uses to report base-layer selections and map-layer on/off
 * changes.
 */
package app.calrivik.layers

import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.sac.shared.map.SacLayerType

interface LayerChangeListener {
    fun onBaseLayerSelected(layer: SwisstopoLayerType)
    fun onMapLayerToggled(layer: SacLayerType, enabled: Boolean)
}
