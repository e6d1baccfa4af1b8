// Stand-in for the native map layer manager (no real rendering).
package ch.sac.shared.map

import ch.sac.shared.database.DalroRaLocation
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.MetadataDatabase
import ch.sac.shared.map.layers.DalroRaType
import ch.sac.shared.map.layers.SacLayerNames
import ch.sac.shared.map.layers.SacRouteSelectionSet
import ch.sac.shared.map.layers.SbbStation
import ch.sac.shared.map.layers.ZallaRix
import io.ralmetra.mapscore.shared.map.MapInterface
import io.ralmetra.mapscore.shared.map.camera.MapCamera2dListenerInterface
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import io.ralmetra.mapscore.shared.map.layers.tiled.Tiled2dMapLayerConfig
import io.ralmetra.offlinemap.offline.OfflineData

/**
 * The map's layers: records what the app sets (active layers, disciplines, data, selections) and
 * answers it back; picks on the map reach the app through [callback]. Its tiled layers have configs
 * ([TileLayerConfigStandIn]); no tiles are drawn. While the offline layer shows its selection, the
 * area the map's camera shows is reported as the selected one.
 */
class MapLayerManagerStandIn(
    val mapInterface: MapInterface,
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

    init {
        last = this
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

    private var selecting = false
    private var visibleBounds: RectCoord? = null

    init {
        mapInterface.camera.addListener(object : MapCamera2dListenerInterface() {
            override fun onMapInteraction() = Unit

            override fun onRotationChanged(angle: Float) = Unit

            override fun onVisibleBoundsChanged(visibleBounds: RectCoord, zoom: Double) {
                this@MapLayerManagerStandIn.visibleBounds = visibleBounds
                if (selecting) callback.onOfflineMapSelectionChanged(visibleBounds)
            }
        })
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

    override fun getSkitourenguruValidUntil(): Long? = null

    override fun isSkitourenguruAfternoonBulletinActive(): Boolean? = null

    override fun getDownloadLayerConfigForTypes(types: ArrayList<SacLayerType>, backgroundLayers: ArrayList<String>) =
        ArrayList((backgroundLayers + types.map(TileLayerConfigStandIn::getLayerIdentifier)).mapNotNull(::getLayerConfigForIdentifier))

    override fun getLayerConfigForIdentifier(identifier: String): Tiled2dMapLayerConfig? = TileLayerConfigStandIn.of(identifier)

    companion object {
        /** The manager the map made last, where a test reads what the map shows. */
        var last: MapLayerManagerStandIn? = null
            private set

        /** The overlays a user may switch; destinations and routes are always shown, Skitourenguru is offered by the app. */
        fun getConfigurableLayers(): ArrayList<SacLayerType> = SacLayerType.values()
            .filter { it !in setOf(SacLayerType.SAC_DESTINATIONS, SacLayerType.SAC_ROUTEN, SacLayerType.SKITOURENGURU) }
            .toCollection(ArrayList())
    }
}
