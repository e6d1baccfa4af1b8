package app.layers.compose

import ch.sac.shared.map.SacLayerType
import feature.tours.layers.LayersListener

/**
 * Forwards a layer and its new selected state to onMapLayerToggled. Invoke and selectMapLayer
 * behave identically.
 */
class MapLayerSelectedReference(
    private val layersListener: LayersListener,
) : (SacLayerType, Boolean) -> Unit {
    override fun invoke(layerId: SacLayerType, isSelected: Boolean) {
        selectMapLayer(layerId, isSelected)
    }

    fun selectMapLayer(layerId: SacLayerType, isSelected: Boolean) {
        layersListener.onMapLayerToggled(layerId, isSelected)
    }
}
