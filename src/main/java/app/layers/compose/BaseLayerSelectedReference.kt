/*
 * Turns a LayersListener into a base-layer callback: calling the object as a function or calling
 * selectBaseLayer both pass the chosen layer straight to onBaseLayerSelected.
 */
package app.layers.compose

import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import feature.tours.layers.LayersListener

class BaseLayerSelectedReference(
    private val layersListener: LayersListener,
) : (SwisstopoLayerType) -> Unit {
    override fun invoke(baseLayerId: SwisstopoLayerType) {
        selectBaseLayer(baseLayerId)
    }

    fun selectBaseLayer(baseLayerId: SwisstopoLayerType) {
        layersListener.onBaseLayerSelected(baseLayerId)
    }
}
