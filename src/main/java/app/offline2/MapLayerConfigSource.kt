/*
 * Supplies tiled map layer configurations, either the list for a discipline or one by identifier.
 */
package app.offline2

import ch.sac.shared.database.Discipline
import io.ralmetra.mapscore.shared.map.layers.tiled.Tiled2dMapLayerConfig

interface MapLayerConfigSource {
    fun getLayerConfigs(discipline: Discipline): ArrayList<Tiled2dMapLayerConfig>
    fun getLayerConfig(identifier: String): Tiled2dMapLayerConfig
}
