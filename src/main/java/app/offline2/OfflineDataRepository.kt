/*
 * Creates a single offline map manager and wraps it for the app, turning route and area requests
 * into tile-rectangle and URL downloads. It feeds the manager callbacks for free space, tile size,
 * layer configs and layer update info. The manager's stored data and per-identifier download
 * progress are exposed as state flows. Route downloads are keyed by the numeric route identifier
 * as a string, and area downloads by identifiers starting with "AREA_". The download state map is
 * changed through compare-and-set loops, so progress callbacks and coroutines writing at the same
 * time do not drop each other's entries. Until initializeOfflineManager runs, most operations do
 * nothing or return null, 0 or an empty result.
 */
package app.offline2

import android.content.Context
import android.os.Environment
import android.os.Looper
import android.os.StatFs

import androidx.core.os.EnvironmentCompat

import app.api.LayerUpdateApi
import app.api.RouteApi

import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.sac.feature.tours.offline.data.CalriVikMetaInfo
import ch.sac.feature.tours.route.data.RouteSegment
import ch.sac.shared.map.MapLayerManager
import ch.sac.shared.map.SacLayerType

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.Moshi

import app.navigation.DispatcherSet

import io.ralmetra.mapscore.shared.graphics.common.Vec2D
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import io.ralmetra.mapscore.shared.map.layers.tiled.Tiled2dMapLayerConfig
import io.ralmetra.mapscore.shared.map.loader.LoaderInterface
import io.ralmetra.mapscore.shared.map.loader.LoaderStatus
import io.ralmetra.mapscore.shared.map.scheduling.SchedulerInterface
import io.ralmetra.offlinemap.offline.AdditionalUrlsResult
import io.ralmetra.offlinemap.offline.DownloadLayerInfo
import io.ralmetra.offlinemap.offline.DownloadProgress
import io.ralmetra.offlinemap.offline.DownloadProgressCallbacks
import io.ralmetra.offlinemap.offline.DownloadUrlsInfoTileset
import io.ralmetra.offlinemap.offline.LayerUpdateInfo
import io.ralmetra.offlinemap.offline.LayerUpdateInfoEntry
import io.ralmetra.offlinemap.offline.OfflineData
import io.ralmetra.offlinemap.offline.OfflineManagerCallbacks
import io.ralmetra.offlinemap.offline.OfflineManagerInterface
import io.ralmetra.offlinemap.offline.TilesetType

import java.io.File
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.ArrayList
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import app.discipline.expandRectByPercentage
import app.discipline.getLayerName

import app.database.MetadataDatabaseRepository
import app.database.toRouteEntities

import app.preferences.UserPreferences

import app.destinations.Route2

/**
 * Every download call switches to the IO dispatcher or runs on the application scope. This lets
 * callers on the main thread use the suspend and Job-returning methods.
 */
class OfflineDataRepository(
    context: Context,
    private val applicationScope: CoroutineScope,
    private val scheduler: SchedulerInterface,
    private val metadataDatabaseRepository: MetadataDatabaseRepository,
    private val userPreferencesRepository: UserPreferences,
    private val offlineDataService: RouteApi,
    private val layerUpdateService: LayerUpdateApi,
    private val dispatchers: DispatcherSet
) {
    /**
     * Stays null until initializeOfflineManager runs, and every use goes through a null check.
     */
    private var offlineManager: OfflineManagerInterface? = null
    /**
     * Replaced on every initializeOfflineManager call, even when the manager already exists, so
     * later calls can swap layer configs.
     */
    private var layerConfigProvider: MapLayerConfigSource? = null

    /**
     * getExternalFilesDir can return null when shared storage is unavailable, and the free-space
     * callback then reports 0.
     */
    private val storageDir: File? = context.getExternalFilesDir(null)
    private val databasePath = context.getDatabasePath("offline_data.sqlite").path
    private val storageBasePath = File(storageDir, "/offline_data").path

    /**
     * A snapshot of everything the manager stores, refreshed after initialization, deletions and
     * download lifecycle callbacks.
     */
    private val _offlineDataFlow = MutableStateFlow<List<OfflineData>>(emptyList())
    val offlineDataFlow: StateFlow<List<OfflineData>> = _offlineDataFlow.asStateFlow()

    /**
     * Keyed by external identifier, so route and area downloads share one map and are split by the
     * derived flows below.
     */
    private val _downloadStatesFlow = MutableStateFlow<Map<String, DownloadProgress2>>(emptyMap())
    val downloadStatesFlow: StateFlow<Map<String, DownloadProgress2>> =
        _downloadStatesFlow.asStateFlow()

    // Route downloads are keyed by their numeric identifier, area downloads carry the "AREA_" prefix
    val routeDownloadStates: Flow<Map<Long, DownloadProgress2>> =
        downloadStatesFlow.map { map ->
            map.filter { !it.key.startsWith("AREA_") }.mapKeys { it.key.toLong() }
        }

    /**
     * Only area downloads, with their "AREA_" keys left as strings.
     */
    val downloadStatesByIdentifier: Flow<Map<String, DownloadProgress2>> =
        downloadStatesFlow.map { it.filter { entry -> entry.key.startsWith("AREA_") } }

    /**
     * Recomputed whenever the download state map emits. mapNotNull skips emissions while the
     * manager is null, and flowOn moves the disk-size query onto the IO dispatcher.
     */
    val totalDownloadedSpace: Flow<Long> = _downloadStatesFlow.mapNotNull {
        offlineManager?.totalDownloadedDiskSpace()
    }.flowOn(dispatchers.ioDispatcher)

    /**
     * Fetched from the manager on each read; null before initialization.
     */
    val externalIdentifiers: ArrayList<String>?
        get() = offlineManager?.allExternalIdentifiers()

    /**
     * Handed to the manager at creation; the manager decides when each of these is invoked.
     */
    private val offlineManagerCallbacks = object : OfflineManagerCallbacks() {
        override fun deviceRemainingFreeSpaceBytes(): Long {
            val storageDir = storageDir
            // Reports 0 bytes when there is no external files dir or the storage is not mounted,
            // so no download sees free space then.
            return if (storageDir != null && EnvironmentCompat.getStorageState(storageDir) == Environment.MEDIA_MOUNTED) {
                val statFs = StatFs(storageDir.path)
                statFs.availableBytes
            } else {
                0
            }
        }

        override fun estimatedTileSizeFor(layerName: String): Long =
            MapLayerManager.getEstimatedSizePerTile(layerName)

        // forAdditionalUrls is ignored. The result is null when no provider is set or it does not
        // know the layer.
        override fun getLayerConfigFor(
            layerName: String,
            forAdditionalUrls: Boolean
        ): Tiled2dMapLayerConfig? {
            return layerConfigProvider?.getLayerConfig(layerName)
        }

        // Blocks the calling thread until the network call completes. On the main thread it skips
        // the call, records a non-fatal exception and returns an empty list.
        override fun loadLayerUpdateInfo(): ArrayList<LayerUpdateInfo>? {
            return if (Looper.getMainLooper().isCurrentThread) {
                FirebaseCrashlytics.getInstance()
                    .recordException(RuntimeException("loadLayerUpdateInfo() was called on a main thread"))
                ArrayList()
            } else {
                runBlocking(dispatchers.ioDispatcher) {
                    try {
                        val layerUpdates = layerUpdateService.getLayerUpdates()
                        ArrayList(layerUpdates.map { layerUpdate ->
                            LayerUpdateInfo(
                                layerUpdate.layerId,
                                layerUpdate.outdated,
                                ArrayList(layerUpdate.entries.map { entry ->
                                    LayerUpdateInfoEntry(
                                        Date(entry.lastUpdate.toLong()),
                                        entry.boundingBox.toRectCoord()
                                    )
                                })
                            )
                        })
                    } catch (e: Exception) {
                        // Any failure yields null, unlike the empty list returned on the main
                        // thread.
                        null
                    }
                }
            }
        }

        // Never provides additional URLs, always answering with no result and a NOOP status.
        override fun getAdditionalUrls(
            urlInfos: ArrayList<DownloadUrlsInfoTileset>,
            type: TilesetType
        ): AdditionalUrlsResult =
            AdditionalUrlsResult(null, LoaderStatus.NOOP)
    }

    private val progressCallbacks = object : DownloadProgressCallbacks {
        override fun downloadCanceled(progressId: Long, externalIdentifier: String?) {
            // A download canceled within ten minutes of its creation is removed entirely
            externalIdentifier?.let {
                // Only entries already in the cached snapshot can be removed, so a download the
                // snapshot has not picked up yet is kept.
                val offlineDataEntry =
                    _offlineDataFlow.value.find { it.externalIdentifier == externalIdentifier }
                if (offlineDataEntry != null) {
                    val dateCreated = offlineDataEntry.dateCreated.toInstant()
                    // For example, a download created 7 minutes before cancellation is deleted,
                    // while one created 15 minutes before keeps its partial data.
                    if (dateCreated.isAfter(Instant.now().minus(10, ChronoUnit.MINUTES))) {
                        // Deletion runs later as its own job and refreshes the snapshot itself,
                        // because the refresh just below may still list the entry.
                        deleteDataFromOfflineManager(externalIdentifier)
                    }
                }
            }
            _offlineDataFlow.value = offlineManager?.allOfflineData() ?: emptyList()
        }

        override fun downloadFinished(progressId: Long, externalIdentifier: String?) {
            _offlineDataFlow.value = offlineManager?.allOfflineData() ?: emptyList()
        }

        override fun downloadPreparingStarted(progressId: Long, externalIdentifier: String?) {
            _offlineDataFlow.value = offlineManager?.allOfflineData() ?: emptyList()
        }

        override fun downloadStarted(progressId: Long, externalIdentifier: String?) {
        }

        // Running downloads are grouped by external identifier, and those without one are dropped.
        // Identifiers missing from this update keep their previous state, so a finished download's
        // last state stays in the map.
        override fun progressUpdate(progress: DownloadProgress) {
            while (true) {
                val currentMap = _downloadStatesFlow.value
                val newMap =
                    currentMap.toMutableMap()

                progress.runningDownloads.groupBy { it.externalIdentifier }.forEach { (id, sets) ->
                    id?.let {
                        newMap[it] = DownloadProgress2.fromProgressSets(sets)
                    }
                }

                // compareAndSet fails if another writer replaced the map since it was read, and
                // the loop then rebuilds from the newer map.
                if (_downloadStatesFlow.compareAndSet(currentMap, newMap)) break
            }
        }
    }

    /**
     * Creates the manager only once; later calls only replace the layer config provider.
     */
    fun initializeOfflineManager(
        loader: LoaderInterface,
        layerConfigProvider: MapLayerConfigSource
    ) {
        if (offlineManager == null) {
            val manager = OfflineManagerInterface.create(
                databasePath,
                storageBasePath,
                loader,
                scheduler,
                offlineManagerCallbacks,
                CoordinateSystemIdentifiers.EPSG2056(),
                Vec2D(5.0, 5.0)
            )
            // The progress callback is attached before the manager is published, so no progress
            // event is missed once other methods can reach it.
            manager.setProgressCallback(progressCallbacks)
            offlineManager = manager
            // The initial snapshot and state load runs on the IO dispatcher so the caller is not
            // blocked.
            applicationScope.launch(dispatchers.ioDispatcher) {
                _offlineDataFlow.value = manager.allOfflineData()
                updateDownloadStates()
            }
        }
        this.layerConfigProvider = layerConfigProvider
    }

    fun getOfflineManager(): OfflineManagerInterface? = offlineManager

    /**
     * Uses the layer's first zoom level info, or zoom identifier 0 if it has none. Returns null
     * for a null name or a layer the provider does not know, so callers' mapNotNull silently skips
     * such layers.
     */
    private fun getDownloadLayerInfo(layerName: String?): DownloadLayerInfo? {
        val layerInfo = layerName?.let {
            layerConfigProvider?.getLayerConfig(layerName)?.let {
                val zoomInfo = it.getZoomLevelInfos().firstOrNull()
                DownloadLayerInfo(
                    it,
                    zoomInfo?.zoomLevelIdentifier ?: 0,
                    25L
                )
            }
        }

        return layerInfo
    }

    /**
     * Merges the progress sets of every stored entry with this identifier into one state, or
     * returns Idle while the manager is null.
     */
    suspend fun getDownloadStateForExternalIdentifier(externalIdentifier: String): DownloadProgress2 =
        withContext(dispatchers.ioDispatcher) {
            offlineManager?.allOfflineData()?.let { dataList ->
                DownloadProgress2.fromProgressSets(
                    dataList.filter { it.externalIdentifier == externalIdentifier }
                        .mapNotNull { it.progressSet }
                )
            } ?: DownloadProgress2.Idle
        }

    /**
     * Estimates disk use for the rectangle with the given layers without starting a download. It
     * returns 0 when the manager is null or gives no info.
     */
    fun getDiskSpaceForArea(
        rectCoord: RectCoord,
        baseLayers: Set<SwisstopoLayerType>,
        mapLayers: Set<SacLayerType>
    ): Long {
        val downloadBaseLayers =
            baseLayers.mapNotNull { getDownloadLayerInfo(it.getLayerName()) }
        val downloadMapLayers =
            mapLayers.mapNotNull { getDownloadLayerInfo(MapLayerManager.getLayerIdentifier(it)) }

        return offlineManager?.getTileDownloadInfoWithRectangle(
            rectCoord,
            ArrayList(downloadBaseLayers + downloadMapLayers),
            ArrayList(),
            null
        )
            ?.downloadInfo?.diskSpace ?: 0
    }

    /**
     * Gathers every URL a route's offline view needs. Details and conditions are requested in
     * German, and the other languages are derived by rewriting the URL, for example "...?lang=de"
     * becomes "...?lang=fr". The set removes duplicates, and an exception part way keeps whatever
     * was collected before it.
     */
    private suspend fun getUrlsToDownloadForRoute(route: Route2): Set<String> {
        val result = mutableSetOf<String>()
        val lang = "de"
        val langs = listOf("fr", "it", "en")

        try {
            val details = offlineDataService.getRouteDetails(
                lang,
                route.discipline,
                route.identifier,
                lang,
            )
            // The URL of the request actually sent, taken from the raw HTTP response, so the
            // cached entry matches what a later identical request asks for.
            val detailsUrl = details.raw().request.url.toString()
            result.add(detailsUrl)

            // Added even when the details body is null, as long as the request itself did not
            // throw.
            result.add(route.thumbnailUrl)
            details.body()?.let {
                it.images.forEach { image ->
                    result.add(image.thumbnailUrl)
                    result.add(image.imageUrl)
                }
                // Only linkable segments carry images; other neighbour summits add nothing.
                it.neighbourSummits.forEach { segment ->
                    if (segment is RouteSegment.LinkableRouteSegment) {
                        segment.images.forEach { image ->
                            result.add(image.thumbnailUrl)
                            result.add(image.imageUrl)
                        }
                    }
                }
            }
            // replace rewrites every occurrence of "lang=de" in the URL, not just the query
            // parameter.
            langs.forEach { langKey ->
                result.add(detailsUrl.replace("lang=${lang}", "lang=${langKey}"))
            }

            val rawConditions = offlineDataService.getRouteConditions(
                lang,
                route.identifier,
                lang
            )
            val conditionsUrl = rawConditions.raw().request.url.toString()
            result.add(conditionsUrl)
            rawConditions.body()?.let {
                (it.protectionRules + it.situationWarnings + it.dangerAreas).forEach {
                    it.images.forEach { image ->
                        result.add(image.thumbnailUrl)
                        result.add(image.imageUrl)
                    }
                }
            }
            langs.forEach { langKey ->
                result.add(conditionsUrl.replace("lang=${lang}", "lang=${langKey}"))
            }
        } catch (e: Exception) {
            // Collect as many urls as we can, but handle errors to allow the rest to continue
        }
        return result
    }

    /**
     * Re-registers every stored route download with the manager and then resumes or pauses
     * downloads for all of them.
     */
    suspend fun updateOfflineRoutes(autoResume: Boolean = true) {
        withContext(dispatchers.ioDispatcher) {
            // Area identifiers and any identifier that does not parse as a Long are left out.
            val identifiers = externalIdentifiers?.filter { !it.startsWith("AREA_") }
                ?.mapNotNull { it.toLongOrNull() }?.toSet() ?: emptySet()

            // Seeds Idle only for routes without a state, so existing progress is not overwritten.
            while (true) {
                val currentMap = _downloadStatesFlow.value
                val newMap = currentMap.toMutableMap().apply {
                    identifiers.forEach { id ->
                        putIfAbsent(id.toString(), DownloadProgress2.Idle)
                    }
                }

                // compare and emit, if successful, break
                if (_downloadStatesFlow.compareAndSet(currentMap, newMap)) break
            }

            // Runs inline in this coroutine, so the function returns only after all manager calls
            // are done.
            withManagerBlocking { manager ->
                val routes =
                    metadataDatabaseRepository.withDatabase { getRoutes(ArrayList(identifiers)).toRouteEntities() }
                routes.forEach {
                    manager.updateOfflineSetWithExternalIdentifier(it.identifier.toString(), it.identifier, false)
                }

                // Tiles are refreshed before resuming, and only when autoResume is set.
                if (autoResume) {
                    manager.updateTiles(false)
                    manager.resumeOpenDownloadTasks()
                } else {
                    manager.pauseDownloadTasks()
                }
            }
        }
    }

    /**
     * Returns false and queues nothing when the manager gives no download info or reports too
     * little space. Otherwise it queues the tile rectangle and then the route's content URLs under
     * the same identifier.
     */
    private suspend fun addRouteToOfflineManager(
        manager: OfflineManagerInterface,
        route: Route2
    ): Boolean {
        val identifierStr = route.identifier.toString()

        // Uses the layers configured for the route's discipline, or no layers if no provider is
        // set.
        val dls = layerConfigProvider?.getLayerConfigs(route.discipline)
            ?.map {
                DownloadLayerInfo(
                    it,
                    it.getZoomLevelInfos().firstOrNull()?.zoomLevelIdentifier ?: 0,
                    26L
                )
            }
            ?.toCollection(ArrayList()) ?: ArrayList()

        // The space check covers the same expanded rectangle that the download below uses.
        val rect = route.boundingBox.expandRectByPercentage(0.1f)
        val downloadInfo =
            manager.getTileDownloadInfoWithRectangle(rect, dls, ArrayList(), null)?.downloadInfo
        val result = downloadInfo != null && downloadInfo.isEnoughSpaceLeft

        if (!result) {
            return false
        } else {
            // The route download stores empty metadata, unlike area downloads, which store JSON.
            manager.downloadRectangle(rect, dls, ArrayList(), ByteArray(0), identifierStr)

            // The URL list is fetched from the network only after the space check has passed.
            val urls = getUrlsToDownloadForRoute(route)
            manager.download(ArrayList(urls), arrayListOf(rect), identifierStr)

            return true
        }
    }

    /**
     * The Idle state is added before any checks, so observers see the route right away, and it
     * stays even if the space check fails. The route must exist in the metadata database, because
     * first() throws on an empty list.
     */
    suspend fun addSingleRouteToOfflineManager(routeIdentifier: Long, autoResume: Boolean = true) {
        withContext(dispatchers.ioDispatcher) {
            while (true) {
                val currentMap = _downloadStatesFlow.value
                val newMap = currentMap.toMutableMap()
                    .apply { putIfAbsent(routeIdentifier.toString(), DownloadProgress2.Idle) }
                // compare and emit, if successful, break
                if (_downloadStatesFlow.compareAndSet(currentMap, newMap)) break
            }

            withManagerBlocking { manager ->
                val route = metadataDatabaseRepository.withDatabase {
                    getRoutes(
                        arrayListOf(routeIdentifier)
                    ).toRouteEntities().first()
                }

                val result = addRouteToOfflineManager(manager, route)
                if (result) {
                    // The route is recorded in the preferences only when its download was queued.
                    userPreferencesRepository.addOfflineRoute(routeIdentifier)
                }

                if (autoResume) {
                    manager.resumeOpenDownloadTasks()
                } else {
                    manager.pauseDownloadTasks()
                }
            }
        }
    }

    /**
     * Fire-and-forget on the application scope. Nothing runs while the manager is null, and the
     * returned Job lets callers wait.
     */
    fun withManager(block: suspend (OfflineManagerInterface) -> Unit): Job =
        applicationScope.launch(dispatchers.ioDispatcher) { offlineManager?.let { block(it) } }

    /**
     * Unlike withManager, starts no new coroutine and returns after the block finishes.
     */
    private suspend fun withManagerBlocking(block: suspend (OfflineManagerInterface) -> Unit) {
        offlineManager?.let { block(it) }
    }

    fun pauseDownloads() = withManager { it.pauseDownloadTasks() }
    fun resumeDownloads() = withManager { it.resumeOpenDownloadTasks() }
    fun cancelDownloads() = withManager { it.cancelDownloads() }
    /**
     * Wipes the manager's data and clears both flows, all on one background job.
     */
    fun clearOfflineManager() = withManager {
        it.deleteAllData()
        _offlineDataFlow.value = emptyList()
        _downloadStatesFlow.value = emptyMap()
    }

    /**
     * Queues an area's tiles with its meta info stored as JSON bytes. Its identifier must start
     * with "AREA_" to appear in the area state flow rather than be parsed as a route key.
     */
    suspend fun addAreaToOfflineManager(
        area: CalriVikDownloadInfo,
        autoResume: Boolean = true
    ) {
        withContext(dispatchers.ioDispatcher) {
            withManagerBlocking {
                val rect = RectCoord(area.topLeft.toCoord(), area.bottomRight.toCoord())
                val downloadBaseLayers =
                    area.baseLayers.mapNotNull { getDownloadLayerInfo(it.getLayerName()) }
                val downloadMapLayers =
                    area.mapLayers.mapNotNull { getDownloadLayerInfo(MapLayerManager.getLayerIdentifier(it)) }

                // A new Moshi instance and adapter are built on every call.
                val adapter =
                    Moshi.Builder().build().adapter(CalriVikMetaInfo::class.java)

                // encodeToByteArray writes the JSON as UTF-8 bytes.
                val data = adapter.toJson(area.metaInfo).encodeToByteArray()

                it.downloadRectangle(
                    rect,
                    ArrayList(downloadBaseLayers + downloadMapLayers),
                    ArrayList(),
                    data,
                    area.identifier
                )
                if (autoResume) {
                    it.resumeOpenDownloadTasks()
                } else {
                    it.pauseDownloadTasks()
                }
            }
        }
    }

    /**
     * Deletes the manager's data, refreshes the snapshot and drops the state entry, all inside one
     * background job.
     */
    fun deleteDataFromOfflineManager(externalIdentifier: String) =
        withManager { manager ->
            manager.deleteExternalIdentifier(externalIdentifier)
            _offlineDataFlow.value = manager.allOfflineData()

            while (true) {
                val currentMap = _downloadStatesFlow.value
                val newMap = currentMap - externalIdentifier

                if (_downloadStatesFlow.compareAndSet(currentMap, newMap)) break
            }
        }

    /**
     * Rebuilds states from stored data, skipping entries without an identifier. The merge keeps
     * map entries the stored data no longer has, and stored states replace existing ones for the
     * same key.
     */
    private fun updateDownloadStates() {
        offlineManager?.allOfflineData()?.let { dataList ->
            val updates = dataList
                .groupBy { it.externalIdentifier }
                .mapNotNull { (id, dataList) ->
                    id?.let {
                        id to DownloadProgress2.fromProgressSets(dataList.mapNotNull { data -> data.progressSet })
                    }
                }.toMap()

            while (true) {
                val currentMap = _downloadStatesFlow.value
                val newMap = currentMap + updates

                if (_downloadStatesFlow.compareAndSet(currentMap, newMap)) break
            }
        }
    }

    /**
     * Returns bytes the manager stored for a URL, or null while the manager is null.
     */
    fun getDataByUrl(url: String): ByteArray? = offlineManager?.getDataByUrl(url)

    companion object
}
