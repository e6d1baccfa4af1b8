/*
 * Holds two observable layer selections for a map screen: a set of base layers and a set of
 * overlay map layers. Each set lives in a private MutableStateFlow and is exposed as a read-only
 * StateFlow. setLayers replaces both sets at once, while toggleBaseLayer and updateMapLayer each
 * change one set through update.
 */
package ch.sac.feature.tours.offline.area.layers

import androidx.lifecycle.ViewModel
import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.sac.shared.map.SacLayerType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CalriVikLayersViewModel : ViewModel() {
    private val baseLayerState = MutableStateFlow<Set<SwisstopoLayerType>>(emptySet())
    val baseLayerFlow: StateFlow<Set<SwisstopoLayerType>> = baseLayerState.asStateFlow()

    private val mapLayerState = MutableStateFlow<Set<SacLayerType>>(emptySet())
    val mapLayerFlow: StateFlow<Set<SacLayerType>> = mapLayerState.asStateFlow()

    fun setLayers(baseLayer: Set<SwisstopoLayerType>, mapLayers: Set<SacLayerType>) {
        baseLayerState.value = baseLayer
        mapLayerState.value = mapLayers
    }

    fun toggleBaseLayer(layer: SwisstopoLayerType) {
        // Starting from the initial empty set, a toggle only adds; the non-empty guard applies
        // here only, because setLayers stores whatever set it is given.
        baseLayerState.update { layers ->
            if (layer in layers) {
                // Ensure that there is always at least one selected base layer
                layers.minus(layer).takeIf { it.isNotEmpty() } ?: layers
            } else {
                layers + layer
            }
        }
    }

    fun updateMapLayer(layer: SacLayerType, enabled: Boolean) {
        // Adding a layer that is already present, or removing one that is absent, leaves the set
        // equal, so repeated calls with the same arguments change nothing.
        mapLayerState.update { if (enabled) it + layer else it - layer }
    }
}
