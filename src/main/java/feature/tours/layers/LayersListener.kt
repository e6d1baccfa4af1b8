package feature.tours.layers

import app.sheet.SheetStateListener
import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.sac.shared.database.Discipline
import ch.sac.shared.map.SacLayerType

/**
 * Callbacks the layers screen raises for user actions. The fragment forwards them to view models,
 * and the sheet state and slide callbacks come from SheetStateListener.
 */
interface LayersListener : SheetStateListener {
    fun onBaseLayerSelected(baseLayer: SwisstopoLayerType)
    fun onMapLayerToggled(mapLayer: SacLayerType, enabled: Boolean)
    fun onDisciplinesChanged(disciplines: Set<Discipline>)
    fun onMapLayerDetailsRequested(mapLayer: SacLayerType)
}
