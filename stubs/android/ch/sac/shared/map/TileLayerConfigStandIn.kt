// Stand-in for the native configs of the map's tiled layers (no rendering): a layer name, the zoom
// levels of the LV95 tile grid and tile URLs on the server stand-in; and the native layer
// manager's static answers about them (which layers have tiles, their names, a tile's size).
package ch.sac.shared.map

import app.network.NetworkSettings
import ch.sac.shared.map.layers.SacLayerNames
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import io.ralmetra.mapscore.shared.map.layers.tiled.Tiled2dMapLayerConfig
import io.ralmetra.mapscore.shared.map.layers.tiled.Tiled2dMapZoomLevelInfo

class TileLayerConfigStandIn(private val name: String) : Tiled2dMapLayerConfig() {
    override fun getLayerName() = name

    override fun getZoomLevelInfos() = ArrayList(zoomLevels)

    override fun getTileUrl(x: Int, y: Int, t: Int, zoom: Int) = "${NetworkSettings.SERVER_URL}tiles/$name/$zoom/$x/$y.png"

    companion object {
        /** The LV95 (EPSG:2056) grid: its extent, and metres a pixel of its 256-pixel tiles by zoom level. */
        private val extent = RectCoord(
            Coord(CoordinateSystemIdentifiers.EPSG2056(), 2420000.0, 1350000.0, 0.0),
            Coord(CoordinateSystemIdentifiers.EPSG2056(), 2900000.0, 1030000.0, 0.0),
        )
        private val resolutions = listOf(4000.0, 3750.0, 3500.0, 3250.0, 3000.0, 2750.0, 2500.0, 2250.0, 2000.0, 1750.0,
            1500.0, 1250.0, 1000.0, 750.0, 650.0, 500.0, 250.0, 100.0, 50.0, 20.0, 10.0, 5.0, 2.5)

        /** Up to level 22 (tiles of 640 m), so that an area is a modest number of tiles. */
        private val zoomLevels = resolutions.mapIndexed { level, metres -> Tiled2dMapZoomLevelInfo(metres * 256, level.toLong(), extent) }

        /** The config of a layer that has tiles: the base maps and the downloadable overlays. */
        fun of(identifier: String) = identifier
            .takeIf { it in listOf(SacLayerNames.LAYER_PIXELKARTE_FARBE, SacLayerNames.LAYER_LUFTBILD) + getDownloadableLayerTypes().map(::getLayerIdentifier) }
            ?.let(::TileLayerConfigStandIn)

        /** The overlays an offline area may hold: the tiled ones (the app's own layers are data). */
        fun getDownloadableLayerTypes() = arrayListOf(SacLayerType.WANDERWEGE, SacLayerType.HANGNEIGUNG, SacLayerType.SWISSTOPO_SKITOUREN,
            SacLayerType.WILDRUHEZONEN, SacLayerType.WILDTIERSCHUTZGEBIETE, SacLayerType.HERDENSCHUTZHUNDE, SacLayerType.SCHNEEHOEHE)

        /** A placeholder tile of the server stand-in: 256 rows of a filter byte and 256 one-byte pixels, stored as they are. */
        fun getEstimatedSizePerTile(layer: String): Long = 256L * 257

        fun getLayerIdentifier(type: SacLayerType): String = when (type) {
            SacLayerType.SAC_DESTINATIONS -> SacLayerNames.LAYER_SAC_DESTINATION
            SacLayerType.SAC_ROUTEN -> SacLayerNames.LAYER_SAC_ROUTEN
            SacLayerType.WANDERWEGE -> SacLayerNames.LAYER_WANDERWEGE
            SacLayerType.GESPERRTE_WANDERWEGE -> SacLayerNames.LAYER_GESPERRTE_WANDERWEGE
            SacLayerType.SCHUTZBESTIMMUNGEN -> SacLayerNames.LAYER_SCHUTZBESTIMMUNGEN
            SacLayerType.ZUSTANDSWARNUNGEN -> SacLayerNames.LAYER_ZUSTANDSWARNUNGEN
            SacLayerType.GESTEINSZONENKARTE -> SacLayerNames.LAYER_GESTEINSZONENKARTE
            SacLayerType.OV_HALTESTELLEN -> SacLayerNames.LAYER_OV_HALTESTELLEN
            SacLayerType.HERDENSCHUTZHUNDE -> SacLayerNames.LAYER_HERDENSCHUTZHUNDE
            SacLayerType.SCHIESSANZEIGEN -> SacLayerNames.LAYER_SCHIESSANZEIGEN
            SacLayerType.WILDTIERSCHUTZGEBIETE -> SacLayerNames.LAYER_WILDTIERSCHUTZGEBIETE
            SacLayerType.WILDRUHEZONEN -> SacLayerNames.LAYER_WILDRUHEZONEN
            SacLayerType.HANGNEIGUNG -> SacLayerNames.LAYER_HANGNEIGUNG
            SacLayerType.SCHNEEHOEHE -> SacLayerNames.LAYER_SCHNEEHOEHE
            SacLayerType.SKITOURENGURU -> SacLayerNames.LAYER_SKITOURENGURU
            SacLayerType.SKITOURENGURU_AVALANCHE_TERRAIN -> SacLayerNames.LAYER_SKITOURENGURU_ATHM
            SacLayerType.SWISSTOPO_SKITOUREN -> SacLayerNames.LAYER_SWISSTOPO_SKITOUREN
            SacLayerType.ZALLARIX -> SacLayerNames.LAYER_ZALLARIX
        }

        fun getLayerType(name: String): SacLayerType? = SacLayerType.values().firstOrNull { getLayerIdentifier(it) == name }
    }
}
