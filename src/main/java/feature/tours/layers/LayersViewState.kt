/*
 * An immutable snapshot that the layers screen renders; a null discipline selection, like an empty
 * one, gives the sheet a white background.
 */
package feature.tours.layers

import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.sac.shared.database.Discipline
import ch.sac.shared.map.SacLayerType

data class LayersViewState(
    val selectedDisciplines: Set<Discipline>? = null,
    val selectedBaseLayer: SwisstopoLayerType = SwisstopoLayerType.PIXELKARTE_FARBE,
    val selectedMapLayers: Set<SacLayerType> = emptySet(),
)
