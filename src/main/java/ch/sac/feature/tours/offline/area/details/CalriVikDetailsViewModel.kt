/*
 * Holds the state of the detail screen for one offline map area: its id, name, chosen base and map
 * layers, selected rectangle, and a disk-space estimate derived from them. All of these are merged
 * into a single CalriVikDetails state. loadCalriVik fills that state from the repository's
 * download states and stored offline data. generateCalriVikDownloadInfo renders a 300x300
 * thumbnail, builds a new identifier and sends a CalriVikDownloadInfo through downloadEvents.
 * Whenever the area id is set, by either path, the init collector restarts tracking of that area's
 * download progress into areaStatus.
 */
package ch.sac.feature.tours.offline.area.details

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.map.snapshot.MapSnapshotRenderer
import app.navigation.DispatcherSet
import app.navigation.ValueHolder
import app.offline.CalriVikDetails
import app.offline2.DownloadProgress2
import app.offline2.CalriVikDownloadInfo
import app.offline2.OfflineDataRepository
import app.preferences.UserPreferences
import app.viewstate.ViewState
import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.sac.feature.tours.offline.data.CalriVikMetaInfo
import ch.sac.shared.map.MapLayerManager
import ch.sac.shared.map.SacLayerType
import ch.sac.shared.map.layers.SacLayerNames
import com.squareup.moshi.Moshi
import io.ralmetra.mapscore.shared.graphics.common.Vec2I
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import map.coord.ParcelableCoord
import map.model.NetworkLoader

/**
 * The public setters only write the private state flows, and every derived value follows from them
 * through combine.
 */
class CalriVikDetailsViewModel(
    userPreferencesRepository: UserPreferences,
    private val offlineDataRepository: OfflineDataRepository,
    private val sacMapDataLoader: NetworkLoader,
    private val dispatchers: DispatcherSet,
) : ViewModel() {
    private val areaIdState: MutableStateFlow<String?> = MutableStateFlow(null)
    val areaIdFlow = areaIdState.asStateFlow()
    private val areaNameState = MutableStateFlow("")
    /**
     * Starts from the user's saved map layers, keeping only the downloadable types, so a saved
     * layer outside getDownloadableLayerTypes is dropped.
     */
    private val selectedMapLayersState = MutableStateFlow(
        userPreferencesRepository.selectedMapLayers.intersect(MapLayerManager.getDownloadableLayerTypes()),
    )
    private val selectedBaseLayersState = MutableStateFlow(setOf(userPreferencesRepository.selectedBaseLayer))
    private val selectedRectangleState = MutableStateFlow<RectCoord?>(null)

    private val areaStatusMutable = MutableStateFlow<DownloadProgress2>(DownloadProgress2.Idle)
    val areaStatus = areaStatusMutable.asStateFlow()

    /**
     * Recomputed whenever the rectangle or either layer set changes, and stays 0 until a rectangle
     * has been set.
     */
    private val estimatedDiskSpace = combine(selectedRectangleState, selectedBaseLayersState, selectedMapLayersState) { selectedRectangle, selectedBaseLayers, selectedMapLayers ->
        selectedRectangle?.let { rectCoord -> offlineDataRepository.getDiskSpaceForArea(rectCoord, selectedBaseLayers, selectedMapLayers) }
            ?: 0L
    }

    /**
     * Upstream stays active for 5 s after the last subscriber leaves, and CalriVikDetails() is
     * the value until the first combination.
     */
    val calriVikDetails = combine(
        areaIdState,
        areaNameState,
        selectedBaseLayersState,
        selectedMapLayersState,
        estimatedDiskSpace,
    ) { calriVikId, calriVikName, selectedBaseLayers, selectedMapLayers, estimatedDiskSpace ->
        CalriVikDetails(
            id = calriVikId,
            name = calriVikName,
            selectedBaseLayers = selectedBaseLayers,
            selectedMapLayers = selectedMapLayers,
            estimatedDiskSpace = estimatedDiskSpace,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CalriVikDetails())

    /**
     * Starts as Success so that no loading state shows until generateCalriVikDownloadInfo is
     * called.
     */
    private val downloadStateMutable = MutableStateFlow<ViewState<Unit>>(ViewState.Success(Unit))
    val downloadState = downloadStateMutable.asStateFlow()

    /**
     * Receives each CalriVikDownloadInfo built by generateCalriVikDownloadInfo.
     */
    private val downloadEventChannel = ValueHolder<CalriVikDownloadInfo>()

    val downloadEvents = downloadEventChannel.asFlow()

    init {
        viewModelScope.launch {
            // Each non-null id restarts download tracking for that area, and null ids are skipped.
            areaIdState.collect { areaId ->
                areaId?.let { collectAreaDownloadState(it) }
            }
        }
    }

    // Emits only when the offline regions of the stored areas change.
    val offlineAreas = offlineDataRepository.offlineDataFlow.distinctUntilChangedBy { offlineDataList -> offlineDataList.map { it.offlineRegions } }

    /**
     * Does nothing while no area id is set.
     */
    fun deleteSelectedArea() {
        areaIdState.value?.let { offlineDataRepository.deleteDataFromOfflineManager(it) }
    }

    /**
     * Reads only the first emission of the download states. If that map has no entry for the id,
     * if not exactly one stored item has this external identifier, or if it has no thumbnail
     * bytes, no state changes.
     */
    fun loadCalriVik(calriVikId: String) {
        viewModelScope.launch {
            val downloadInfo =
                offlineDataRepository.downloadStatesByIdentifier.map {
                    it[calriVikId]
                }.first()
            val offlineData =
                offlineDataRepository.offlineDataFlow.value.singleOrNull {
                    it.externalIdentifier == calriVikId
                }
            // The thumbnail bytes hold the area's meta info as JSON.
            val thumbnailImage =
                offlineData?.thumbnailImage?.let {
                    it.decodeToString()
                }
            if (downloadInfo != null && thumbnailImage != null && offlineData != null) {
                val moshi = Moshi.Builder().build()
                val adapter = moshi.adapter(CalriVikMetaInfo::class.java)
                // A JSON that parses to null leaves the name empty.
                val calriVikMetaInfo = adapter.fromJson(thumbnailImage)
                // Setting the id here makes the init collector start tracking this area's
                // progress.
                areaIdState.value = calriVikId
                areaNameState.value = calriVikMetaInfo?.name ?: ""
                // Base layers are rebuilt from the stored layer names: both names give both types,
                // and neither gives an empty set.
                val baseLayers = mutableSetOf<SwisstopoLayerType>()
                if (offlineData.layers.any { it.layerName == SacLayerNames.LAYER_PIXELKARTE_FARBE }) {
                    baseLayers.add(SwisstopoLayerType.PIXELKARTE_FARBE)
                }
                if (offlineData.layers.any { it.layerName == SacLayerNames.LAYER_LUFTBILD }) {
                    baseLayers.add(SwisstopoLayerType.SWISSIMAGE)
                }
                selectedBaseLayersState.value = baseLayers
                selectedMapLayersState.value =
                    offlineData.layers.mapNotNull {
                        MapLayerManager.getLayerType(it.layerName)
                    }.toSet()
            }
        }
    }

    /**
     * Holds the single running progress collection, so that tracking a new area cancels the old
     * one.
     */
    private var downloadJob: Job? = null

    private fun collectAreaDownloadState(areaId: String) {
        downloadJob?.cancel()
        downloadJob =
            viewModelScope.launch {
                // Seeds the status right away, before the first emission of the shared flow
                // arrives.
                val currentProgress = offlineDataRepository.getDownloadStateForExternalIdentifier(areaId)
                areaStatusMutable.value = currentProgress
                // Each emission replaces the status, and an area absent from the map counts as
                // Idle.
                offlineDataRepository.downloadStatesByIdentifier.collect { downloadStatesById ->
                    areaStatusMutable.update { downloadStatesById.getOrDefault(areaId, DownloadProgress2.Idle) }
                }
            }
    }

    fun setSelectedRectangle(rectangle: RectCoord) {
        selectedRectangleState.value = rectangle
    }

    fun setAreaName(name: String) {
        areaNameState.value = name
    }

    fun setSelectedLayers(
        selectedBaseLayers: Set<SwisstopoLayerType>,
        selectedMapLayers: Set<SacLayerType>,
    ) {
        selectedBaseLayersState.value = selectedBaseLayers
        selectedMapLayersState.value = selectedMapLayers
    }

    @Suppress("MagicNumber")
    fun generateCalriVikDownloadInfo(context: Context) {
        // Without a selected rectangle the call returns and leaves downloadState untouched.
        val selectedArea = selectedRectangleState.value ?: return
        downloadStateMutable.value = ViewState.Loading()
        viewModelScope.launch(dispatchers.ioDispatcher) {
            try {
                val bitmap = MapSnapshotRenderer().renderToBitmap(
                    context,
                    viewModelScope,
                    sacMapDataLoader,
                    { mapInterface ->
                        val baseLayer = selectedBaseLayersState.value.singleOrNull { it == SwisstopoLayerType.PIXELKARTE_FARBE } ?: SwisstopoLayerType.SWISSIMAGE
                        // The lambda uses PIXELKARTE_FARBE when it is among the selected base
                        // layers and SWISSIMAGE otherwise, so an empty selection still renders
                        // aerial imagery.
                        mapInterface.setBaseLayerType(baseLayer)
                    },
                    selectedArea,
                    Vec2I(300, 300),
                )
                // The bitmap is compressed to JPEG at quality 100, then Base64-encoded with
                // DEFAULT flags, which wrap the output into lines.
                val imageBase64 = ByteArrayOutputStream().use { byteArrayOutputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                    Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
                }
                // Reads the current value of the shared details, which follows the inputs only
                // while the flow has subscribers.
                val areaDetails = calriVikDetails.value
                // The identifier is "AREA_" followed by the current epoch milliseconds.
                val newCalriVikId = "AREA_" + System.currentTimeMillis()
                val calriVikMetaInfo =
                    CalriVikDownloadInfo(
                        identifier = newCalriVikId,
                        metaInfo = CalriVikMetaInfo(name = areaDetails.name, thumbnailBase64 = imageBase64),
                        topLeft = ParcelableCoord.fromCoord(selectedArea.topLeft),
                        bottomRight = ParcelableCoord.fromCoord(selectedArea.bottomRight),
                        baseLayers = areaDetails.selectedBaseLayers,
                        mapLayers = areaDetails.selectedMapLayers,
                    )
                // The id is set before the event is sent, so progress tracking for the new area is
                // already running when listeners get it.
                areaIdState.value = newCalriVikId
                downloadStateMutable.value = ViewState.Success(Unit)
                downloadEventChannel.setValue(calriVikMetaInfo)
            } catch (e: Exception) {
                // Any exception from rendering or encoding becomes an Error state, leaving the
                // area id and the events unchanged.
                downloadStateMutable.value = ViewState.Error(e)
            }
        }
    }
}
