/*
 * Turns map taps and camera requests into MapAction events, and keeps UI state in StateFlows that
 * the screen collects. Every emit, zoom and click method writes one action into a ValueHolder, and
 * collectors read it through actionFlow. For a single destination or route, the click handlers
 * first query the metadata database in viewModelScope and then emit. Several hits emit a selection
 * list right away. The layer loaders turn any exception into an empty result, and the map position
 * round-trips through user preferences.
 */
package ch.sac.feature.tours.map

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.sac.feature.tours.map.data.ZallaRixBranch
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.DalroRaLocation
import ch.sac.shared.map.layers.DalroRaType
import ch.sac.shared.map.layers.SacRouteSegmentId
import ch.sac.shared.map.layers.SbbStation
import ch.sac.shared.map.layers.SkitourenguruRiskSymbolsOverview
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.database.MetadataDatabaseRepository
import app.database.toRouteEntities
import app.discipline.disciplinesWithDifficulty
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import map.model.CoordWithZoom
import map.model.MapControlsViewState
import app.navigation.ValueHolder
import app.preferences.UserPreferences
import peltalia.DalroRaRepository
import skitourenguru.SkitourenguruRepository

class MapViewModel(
    private val userPreferencesRepository: UserPreferences,
    private val metadataDatabaseRepository: MetadataDatabaseRepository,
    private val dalroRaRepository: DalroRaRepository,
    private val skitourenguruRepository: SkitourenguruRepository
) : ViewModel() {
    /**
     * All MapAction emissions go through this holder; it is exposed read-only as actionFlow.
     */
    private val actions: ValueHolder<MapAction> = ValueHolder()
    val actionFlow: Flow<MapAction> = actions.asFlow()

    /**
     * Holds visibility flags for the map buttons, changed only through updateControlsState.
     */
    private val mutableControlsState = MutableStateFlow(MapControlsViewState())
    val controlsState = mutableControlsState.asStateFlow()

    private val mutableConfig = MutableStateFlow<OfflineRegionsState>(OfflineRegionsState.OfflineIdle)
    val config = mutableConfig.asStateFlow()

    private val mutableBoundingBox = MutableStateFlow<RectCoord?>(null)
    val boundingBox = mutableBoundingBox.asStateFlow()

    fun setConfig(config: OfflineRegionsState) {
        mutableConfig.value = config
    }

    fun setBoundingBox(coord: RectCoord?) {
        mutableBoundingBox.value = coord
    }


    /**
     * Every click handler ends here, including the ones that resolve asynchronously.
     */
    fun emitNavigation(selection: MapSelection) {
        actions.setValue(MapAction.Navigation(selection))
    }

    fun emitSelection(selectionType: MapSelection2) {
        actions.setValue(MapAction.Selection(selectionType))
    }

    fun updateControlsState(
        showLayersButton: Boolean?,
        showSmartDrawingButton: Boolean?
    ) {
        // A null argument keeps the current value, so updateControlsState(false, null) hides only
        // the layers button and leaves the smart drawing button as it was.
        mutableControlsState.update { currentState ->
            currentState.copy(
                showLayersButton = showLayersButton ?: currentState.showLayersButton,
                showSmartDrawingButton = showSmartDrawingButton ?: currentState.showSmartDrawingButton
            )
        }
    }

    /**
     * The defaults let callers pass just the box: 0.1f padding and animated movement.
     */
    fun zoomToBoundingBox(boundingBox: RectCoord, paddingInPercentage: Float = 0.1f, animated: Boolean = true) {
        actions.setValue(MapAction.ZoomToBoundingBox(boundingBox, paddingInPercentage, animated))
    }

    /**
     * When the caller omits the arguments, the fixed default zoomLevel and animation are used.
     */
    fun zoomToCoord(coord: Coord, zoomLevel: Double = 40000.0, animated: Boolean = true) {
        actions.setValue(MapAction.ZoomToCoord(coord, zoomLevel, animated))
    }

    fun reset() {
        actions.setValue(MapAction.Reset)
    }

    /**
     * Returns the value last written by saveMapPosition.
     */
    fun getMapSettings() = userPreferencesRepository.lastMapPosition

    /**
     * Any exception from the repository becomes an empty list, so the protection-area layer shows
     * nothing rather than failing.
     */
    suspend fun loadProtectionAreas(type: DalroRaType): List<DalroRaLocation> {
        return try {
            dalroRaRepository.getProtectionAreas(type)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * On failure this returns an overview with an empty symbol list, 0L and false instead of
     * throwing.
     */
    suspend fun loadSkitourenguruRiskSymbols(): SkitourenguruRiskSymbolsOverview {
        return try {
            skitourenguruRepository.getRiskSymbols().toSharedOverview()
        } catch (e: Exception) {
            SkitourenguruRiskSymbolsOverview(ArrayList(), 0L, false)
        }
    }

    fun onDestinationsClicked(
        destinationIds: List<Long>,
        disciplines: Set<Discipline>?
    ) {
        // Only a click on exactly one id triggers a database lookup. Zero ids or several ids go
        // straight to DestinationSelection, so an empty click emits an empty selection.
        when (destinationIds.size) {
            1 -> {
                val destinationId = destinationIds.first()
                viewModelScope.launch {
                    // withDatabaseAsync returns a deferred that is awaited inside the launched
                    // coroutine, so the click handler itself returns at once.
                    val collection = metadataDatabaseRepository.withDatabaseAsync(viewModelScope) {
                        getDestinations(arrayListOf(destinationId))
                    }.await()
                    // Huts are checked before destinations. If neither matches, the click is
                    // recorded to Crashlytics and nothing is emitted.
                    when {
                        collection.huts.isNotEmpty() -> emitNavigation(MapSelection.Hut(destinationId))
                        collection.destinations.isNotEmpty() -> {
                            val availableDisciplines = collection.destinations.first().disciplinesWithDifficulty()
                            // Only navigate directly if exactly one of the available disciplines is selected
                            val disciplinesToNavigate: Discipline? =
                                availableDisciplines.singleOrNull { discipline ->
                                    disciplines?.contains(discipline) == true
                                }

                            // Worked case: with available {A, B} and selected {B}, this emits
                            // Destination(id, B). With selected {A, B} or null, singleOrNull gives
                            // null and DestinationSelection is emitted. With available {A}, A is
                            // used regardless of the filter.
                            val mapSelection = when {
                                availableDisciplines.size == 1 -> MapSelection.Destination(
                                    destinationId,
                                    availableDisciplines.single()
                                )

                                disciplinesToNavigate != null -> MapSelection.Destination(
                                    destinationId,
                                    disciplinesToNavigate
                                )

                                else -> MapSelection.DestinationSelection(destinationIds)
                            }
                            emitNavigation(mapSelection)
                        }

                        else -> FirebaseCrashlytics.getInstance().recordException(IllegalArgumentException("Clicked destination on map that doesn't exist in metadata. ID: $destinationId"))
                    }
                }
            }

            else -> {
                emitNavigation(MapSelection.DestinationSelection(destinationIds))
            }
        }
    }

    fun onIdentifierClicked(identifier: String) {
        // Identifiers with the AREA_ prefix open an area. All other identifiers are parsed with
        // toLong, which throws NumberFormatException on non-numeric text, and are then treated as
        // a single route segment.
        if (identifier.startsWith("AREA_")) {
            emitNavigation(MapSelection.CalriVik(identifier))
        } else {
            onRoutesClicked(listOf(SacRouteSegmentId(identifier.toLong(), null)))
        }
    }

    fun onDalroRaClicked(type: DalroRaType, area: DalroRaLocation) {
        emitNavigation(MapSelection.DalroRa(type, area))
    }

    fun onStationClicked(station: SbbStation) {
        emitNavigation(MapSelection.PublicTransportStation(station))
    }

    fun onRoutesClicked(routeSegmentIds: List<SacRouteSegmentId>) {
        // routeIds keeps duplicates and order for the selection list, while uniqueIds decides the
        // branch. Segments for routes 5 and 5 resolve route 5 directly. Segments for 5 and 7 emit
        // RouteSelection([5, 7]). An empty list also falls to RouteSelection.
        val routeIds = routeSegmentIds.map(SacRouteSegmentId::routeId)
        val uniqueIds = routeIds.toSet()
        when {
            uniqueIds.size == 1 -> {
                val routeId = uniqueIds.single()
                viewModelScope.launch {
                    // Only the first converted entity is used, and the result is null when the
                    // metadata has no such route.
                    val route = metadataDatabaseRepository.withDatabaseAsync(viewModelScope) {
                        getRoutes(arrayListOf(routeId))
                            .toRouteEntities()
                            .firstOrNull()
                    }
                        .await()
                    // The emitted id and paid flag come from the stored entity, not from the
                    // clicked segment.
                    if (route != null) {
                        emitNavigation(
                            MapSelection.Route(
                                routeId = route.identifier,
                                isPaidRoute = route.isPaid
                            )
                        )
                    } else {
                        // An unknown route is recorded to Crashlytics, and no navigation is
                        // emitted.
                        FirebaseCrashlytics.getInstance().recordException(IllegalArgumentException("Clicked route on map that doesn't exist in metadata. ID: $routeId"))
                    }
                }
            }

            else -> emitNavigation(MapSelection.RouteSelection(routeIds))
        }
    }

    fun onTourClicked(skitourenguruId: Long) {
        emitNavigation(MapSelection.SkitourenguruDetails(skitourenguruId))
    }

    fun onBranchClicked(branch: ZallaRixBranch) {
        emitNavigation(MapSelection.ZallaRix(branch))
    }

    /**
     * Stores the center and zoom as a CoordWithZoom, which getMapSettings later returns.
     */
    fun saveMapPosition(centerPosition: Coord, zoomLevel: Double) {
        userPreferencesRepository.lastMapPosition =
            CoordWithZoom.fromCoord(
                coord = centerPosition,
                zoomLevel = zoomLevel
            )
    }
}
