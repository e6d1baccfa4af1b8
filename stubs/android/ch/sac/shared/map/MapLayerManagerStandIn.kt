// Stand-in for the native map layer manager (no real rendering). It records what the app hands it
// and draws nothing. It is bound to its map as a layer: a finger on the map that nothing above took
// is a click on the base layer. A finger on an object (the device's `pick`) is looked up in the data
// its layers have: the app's metadata database and lists, and what the layers load themselves
// through the app's loader and resource callback; then it is reported to the app's callback.
package ch.sac.shared.map

import app.database.toRouteEntities
import app.network.NetworkSettings
import ch.sac.shared.database.DalroRaLocation
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.MetadataDatabase
import ch.sac.shared.map.layers.DalroRaType
import ch.sac.shared.map.layers.SacLayerNames
import ch.sac.shared.map.layers.SacRouteSegmentId
import ch.sac.shared.map.layers.SacRouteSelectionSet
import ch.sac.shared.map.layers.SbbStation
import ch.sac.shared.map.layers.SkitourenguruRiskSymbolsOverview
import ch.sac.shared.map.layers.ZallaRix
import io.ralmetra.mapscore.shared.map.LayerInterface
import io.ralmetra.mapscore.shared.map.MapInterface
import io.ralmetra.mapscore.shared.map.camera.MapCamera2dListenerInterface
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import io.ralmetra.mapscore.shared.map.layers.tiled.Tiled2dMapLayerConfig
import io.ralmetra.mapscore.shared.map.loader.LoaderInterface
import io.ralmetra.offlinemap.offline.OfflineData
import org.json.JSONArray
import org.json.JSONObject

/**
 * The map's layers: records what the app sets (active layers, disciplines, data, selections) and
 * answers it back; picks on the map reach the app through [callback]. Its tiled layers have configs
 * ([TileLayerConfigStandIn]); no tiles are drawn. While the offline layer shows its selection, the
 * area the map's camera shows is reported as the selected one.
 */
class MapLayerManagerStandIn(
    val mapInterface: MapInterface,
    private val dataLoader: LoaderInterface,
    private val ressourceCallback: MapRessourceCallbackInterface,
    val callback: MapLayerManagerCallbackInterface,
) : MapLayerManager() {
    var activeLayers: Set<SacLayerType> = emptySet()
        private set
    var disciplines: Set<Discipline> = emptySet()
        private set
    var metadataDatabase: MetadataDatabase? = null
        private set
    var offlineMapRegions: List<OfflineData> = emptyList()
        private set
    var offlineMapShown = false
        private set
    val selectedOfflineMaps = HashSet<String>()
    var protectionRules: List<DalroRaLocation> = emptyList()
        private set
    var situationWarnings: List<DalroRaLocation> = emptyList()
        private set
    var zallarix: List<ZallaRix> = emptyList()
        private set
    private var selectedRoutes = SacRouteSelectionSet(ArrayList(), ArrayList())
    private var selectedDestinations = HashSet<Long>()
    private val selectedDalroRa = HashMap<DalroRaType, Int?>()
    private var selectedStation: SbbStation? = null
    private var selectedZallarix: ZallaRix? = null
    private var selectedSkitourenguruRoute: Long? = null
    /** The risk-symbol overview the Skitourenguru layer loaded last. */
    private var riskSymbols: SkitourenguruRiskSymbolsOverview? = null

    /** The manager's place on its map: a finger that no layer above took is on the base layer. */
    class Touch(val manager: MapLayerManagerStandIn) : LayerInterface() {
        override fun onClick(coord: Coord, metresPerPixel: Double) = true.also { manager.callback.onBaseLayerClick(coord) }

        override fun onLongPress(coord: Coord, metresPerPixel: Double) = true.also { manager.callback.onBaseLayerLongPress(coord) }
    }

    /** Whether the offline layer shows its selection (a new area), and the area that the map's camera shows. */
    private var selecting = false
    private var visibleBounds: RectCoord? = null

    init {
        last = this
        mapInterface.addLayer(Touch(this))
        // while the selection is shown, it is what the camera shows
        mapInterface.camera.addListener(object : MapCamera2dListenerInterface() {
            override fun onMapInteraction() = Unit

            override fun onRotationChanged(angle: Float) = Unit

            override fun onVisibleBoundsChanged(visibleBounds: RectCoord, zoom: Double) {
                this@MapLayerManagerStandIn.visibleBounds = visibleBounds
                if (selecting) callback.onOfflineMapSelectionChanged(visibleBounds)
            }
        })
    }

    /**
     * A finger on objects of one [layer] (destination or hut, route, station, protection, warning,
     * branch, risk, offline) by their [ids]: several destinations or routes (a route as id or
     * id/segment) lie under one finger. Only a shown layer picks, and only objects it has. Says
     * what happened.
     */
    fun pick(layer: String, ids: List<String>): String {
        val type = when (layer) {
            "destination", "hut" -> SacLayerType.SAC_DESTINATIONS
            "route" -> SacLayerType.SAC_ROUTEN
            "station" -> SacLayerType.OV_HALTESTELLEN
            "protection" -> SacLayerType.SCHUTZBESTIMMUNGEN
            "warning" -> SacLayerType.ZUSTANDSWARNUNGEN
            "branch" -> SacLayerType.ZALLARIX
            "risk" -> SacLayerType.SKITOURENGURU
            "offline" -> null
            else -> return "unknown layer: $layer (destination, hut, route, station, protection, warning, branch, risk, offline)"
        }
        val shown = if (type == null) offlineMapShown else type in activeLayers + getDefaultLayerForDiscipline(null)
        if (!shown) return "layer not shown: $layer"
        if (ids.isEmpty()) return "no id"
        if (ids.size > 1 && type != SacLayerType.SAC_DESTINATIONS && type != SacLayerType.SAC_ROUTEN) return "one $layer at a time"
        val id = ids.first()
        val missing = "$NOT_ON_MAP: $layer $id"
        when (type) {
            SacLayerType.SAC_DESTINATIONS -> {
                val wanted = ids.map { it.toLong() }
                val found = (metadataDatabase ?: return missing).getDestinations(ArrayList(wanted))
                    .let { c -> c.huts.map { it.destinationId } + c.destinations.map { it.destinationId } }
                wanted.firstOrNull { it !in found }?.let { return "$NOT_ON_MAP: $layer $it" }
                callback.onDestinationsClicked(ArrayList(wanted))
            }
            SacLayerType.SAC_ROUTEN -> {
                // the metadata has no segments: a segment is taken on the route it names
                val segments = ids.map { SacRouteSegmentId(it.substringBefore('/').toLong(), it.substringAfter('/', "").toLongOrNull()) }
                val found = (metadataDatabase ?: return missing).getRoutes(ArrayList(segments.map { it.routeId }.distinct())).toRouteEntities().map { it.identifier }
                segments.firstOrNull { it.routeId !in found }?.let { return "$NOT_ON_MAP: $layer ${it.routeId}" }
                callback.onRoutesClicked(ArrayList(segments))
            }
            SacLayerType.OV_HALTESTELLEN -> callback.onPublicTransportStationClicked(load("v1/map/stations").firstOrNull { it.getString("id") == id }
                ?.let { SbbStation(id, it.getString("name"), it.getString("type"), Coord("EPSG:4326", it.getDouble("lon"), it.getDouble("lat"), 0.0)) } ?: return missing)
            SacLayerType.SCHUTZBESTIMMUNGEN -> callback.onProtectionRuleClicked(protectionRules.firstOrNull { it.id.toString() == id } ?: return missing)
            SacLayerType.ZUSTANDSWARNUNGEN -> callback.onSituationWarningClicked(situationWarnings.firstOrNull { it.id.toString() == id } ?: return missing)
            SacLayerType.ZALLARIX -> callback.onZallarixClicked(zallarix.ifEmpty { load("v1/map/branches").map {
                ZallaRix(it.getString("key"), it.getString("name"), it.getString("address"), it.getString("telephone"), it.getString("website"),
                    it.getDouble("latitude").toFloat(), it.getDouble("longitude").toFloat())
            } }.firstOrNull { it.key == id } ?: return missing)
            SacLayerType.SKITOURENGURU -> {
                riskSymbols = ressourceCallback.getSkitourenguruRiskSymbolsOverview()
                callback.onSkitourenguruRouteClicked(riskSymbols!!.riskSymbols.firstOrNull { it.id.toString() == id }?.id ?: return missing)
            }
            else -> callback.onClickOfflineMap(id.takeIf { offlineMapRegions.any { it.externalIdentifier == id } } ?: return missing)
        }
        return "picked $layer ${ids.joinToString(" ")}"
    }

    /** The objects that a layer loads itself from the server, through the app's loader. */
    private fun load(path: String): List<JSONObject> {
        val bytes = dataLoader.loadData(NetworkSettings.STATIC_CONTENT_URL + path, null).data?.bytes ?: return emptyList()
        return JSONArray(String(bytes)).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
    }

    override fun hideOfflineMap() { offlineMapShown = false; selecting = false }

    override fun selectOfflineMap(identifiers: HashSet<String>, select: Boolean) {
        if (select) selectedOfflineMaps += identifiers else selectedOfflineMaps -= identifiers
    }

    /** Shows the offline areas; with [show], also the selection: the area the map shows, reported as it moves. */
    override fun showOfflineMapLayer(show: Boolean) {
        offlineMapShown = true
        selecting = show
        if (show) visibleBounds?.let(callback::onOfflineMapSelectionChanged)
    }

    override fun resetSelection() {
        selectedRoutes = SacRouteSelectionSet(ArrayList(), ArrayList())
        selectedDestinations = HashSet()
        selectedDalroRa.clear()
        selectedStation = null
        selectedZallarix = null
        selectedSkitourenguruRoute = null
    }

    override fun setMetadataDatabase(metadataDatabase: MetadataDatabase) { this.metadataDatabase = metadataDatabase }

    override fun setOfflineMapRegions(regions: ArrayList<OfflineData>) { offlineMapRegions = regions.toList() }

    override fun setActiveLayers(layerTypes: HashSet<SacLayerType>) { activeLayers = layerTypes.toSet() }

    override fun setDisciplines(disciplines: HashSet<Discipline>) { this.disciplines = disciplines.toSet() }

    /** A route is kept offline on the topographic map (the disciplines' own layers are data, not tiles). */
    override fun getDefaultLayerConfigForDiscipline(discipline: Discipline) =
        arrayListOf<Tiled2dMapLayerConfig>(TileLayerConfigStandIn(SacLayerNames.LAYER_PIXELKARTE_FARBE))

    override fun getDefaultLayerForDiscipline(discipline: Discipline?) = hashSetOf(SacLayerType.SAC_DESTINATIONS, SacLayerType.SAC_ROUTEN)

    override fun getSelectedRouteIds() = selectedRoutes

    override fun setSelectedRoutes(routeIds: SacRouteSelectionSet) { selectedRoutes = routeIds }

    override fun getSelectedDestinationIds() = selectedDestinations

    override fun setSelectedDestinations(destinationIds: HashSet<Long>) { selectedDestinations = destinationIds }

    override fun setSelectedDalroRa(areaId: Int?, type: DalroRaType) { selectedDalroRa[type] = areaId }

    override fun getSelectedDalroRaId(type: DalroRaType): Int? = selectedDalroRa[type]

    override fun setProtectionRuleData(protectionRules: ArrayList<DalroRaLocation>) { this.protectionRules = protectionRules.toList() }

    override fun setSituationWarningData(situationWarnings: ArrayList<DalroRaLocation>) { this.situationWarnings = situationWarnings.toList() }

    override fun setSelectedPublicTransportStation(station: SbbStation?) { selectedStation = station }

    override fun getSelectedPublicTransportStation() = checkNotNull(selectedStation) { "no station selected" }

    override fun setSelectedZallarix(key: String) { selectedZallarix = zallarix.firstOrNull { it.key == key } }

    override fun getSelectedZallarix() = selectedZallarix

    override fun setZallarixData(zallarix: ArrayList<ZallaRix>) { this.zallarix = zallarix.toList() }

    override fun setSelectedSkitourenguruRoute(routeId: Long) { selectedSkitourenguruRoute = routeId }

    override fun getSelectedSkitourenguruRouteId() = selectedSkitourenguruRoute

    override fun getSkitourenguruValidUntil(): Long? = riskSymbols?.validUntil

    override fun isSkitourenguruAfternoonBulletinActive(): Boolean? = riskSymbols?.isAfternoonBulletinActive

    override fun getDownloadLayerConfigForTypes(types: ArrayList<SacLayerType>, backgroundLayers: ArrayList<String>) =
        ArrayList((backgroundLayers + types.map(TileLayerConfigStandIn::getLayerIdentifier)).mapNotNull(::getLayerConfigForIdentifier))

    override fun getLayerConfigForIdentifier(identifier: String): Tiled2dMapLayerConfig? = TileLayerConfigStandIn.of(identifier)

    companion object {
        /** How a pick answers an object that the map does not show (yet: its data may still be on its way). */
        const val NOT_ON_MAP = "not on the map"

        /** The manager the map made last, where a test reads what the map shows. */
        var last: MapLayerManagerStandIn? = null
            private set

        /** The overlays a user may switch; destinations and routes are always shown, Skitourenguru is offered by the app. */
        fun getConfigurableLayers(): ArrayList<SacLayerType> = SacLayerType.values()
            .filter { it !in setOf(SacLayerType.SAC_DESTINATIONS, SacLayerType.SAC_ROUTEN, SacLayerType.SKITOURENGURU) }
            .toCollection(ArrayList())
    }
}
