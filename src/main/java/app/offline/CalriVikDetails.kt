package app.offline

import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.sac.shared.map.SacLayerType

/**
 * Details of an offline area: its name, the selected base and map layers and the estimated disk space.
 */
data class CalriVikDetails(
    val id: String? = null,
    val name: String = "",
    val selectedBaseLayers: Set<SwisstopoLayerType> = setOf(),
    val selectedMapLayers: Set<SacLayerType> = setOf(),
    val estimatedDiskSpace: Long = 0,
)
