package app.layers.compose

import ch.sac.shared.map.SacLayerType
import feature.tours.layers.LayersListener

/**
 * Forwards the layer whose info was clicked to onMapLayerDetailsRequested, through invoke or
 * showLayerInfo.
 */
class MapLayerInfoClickedReference(
    private val layersListener: LayersListener,
) : (SacLayerType) -> Unit {
    override fun invoke(layerId: SacLayerType) {
        showLayerInfo(layerId)
    }

    fun showLayerInfo(layerId: SacLayerType) {
        layersListener.onMapLayerDetailsRequested(layerId)
    }
}
