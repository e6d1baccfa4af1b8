/*
 * Shows a layer settings panel as one column: a base-layer picker at the top, a 30 dp gap, then a
 * list of map layers that can be switched on and off. Both selections come in as Compose State, so
 * reading their values here recomposes the screen when the holder changes them. User choices are
 * not applied here; they are passed straight to the LayerChangeListener, which is expected to
 * update that state.
 */
package offline.area.layers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.layers.compose.BaseLayerSelector
import app.layers.compose.MapLayerList
import app.calrivik.layers.LayerChangeListener
import app.theme.DisciplineColorPalette
import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.sac.shared.map.SacLayerType

@Composable
fun CalriVikLayersScreen(
    availableMapLayers: Set<SacLayerType>,
    selectedBaseLayers: State<Set<SwisstopoLayerType>>,
    selectedMapLayers: State<Set<SacLayerType>>,
    callback: LayerChangeListener
) {
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        BaseLayerSelector(
            selectedBaseLayers = selectedBaseLayers.value,
            selectedColor = DisciplineColorPalette.standard(),
            onBaseLayerSelected = { type -> callback.onBaseLayerSelected(type) }
        )
        Spacer(modifier = Modifier.height(30.dp))
        // The list gets both the offered layers and the set now selected; the toggle's new on or
        // off value is forwarded as the selected flag.
        MapLayerList(
            availableMapLayers = availableMapLayers,
            selectedMapLayers = selectedMapLayers.value,
            onMapLayerSelected = { type, selected -> callback.onMapLayerToggled(type, selected) },
            showInfo = false
        )
    }
}
