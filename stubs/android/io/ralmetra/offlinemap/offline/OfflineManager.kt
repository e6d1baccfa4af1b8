// Stand-in for the offline map SDK's manager. Keeps one offline set per external identifier in
// memory: the tiles of its layers over its rectangles (each layer config's tile grid at the zoom
// levels asked for) and its other urls, fetched through the loader on its own thread, with progress
// reported through the callbacks as the native manager does.
package io.ralmetra.offlinemap.offline

import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import io.ralmetra.mapscore.shared.map.loader.LoaderInterface
import io.ralmetra.mapscore.shared.map.loader.LoaderStatus
import java.util.Date
import java.util.HashSet
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class OfflineManager(
    private val loader: LoaderInterface,
    private val callbacks: OfflineManagerCallbacks,
) : OfflineManagerInterface() {
    private class Entry(val id: Long, val externalIdentifier: String?, val thumbnail: ByteArray) {
        val created = Date()
        val regions = ArrayList<ArrayList<Coord>>()
        val layers = ArrayList<DownloadedLayerInfo>()
        val urls = LinkedHashSet<String>()
        val open = ArrayDeque<String>()
        val failed = LinkedHashSet<String>()
        val data = LinkedHashMap<String, ByteArray>()
        var status = LoaderStatus.OK
        var lastUpdated = System.currentTimeMillis()
    }

    private val lock = Any()
    private val entries = ArrayList<Entry>()
    private var nextId = 1L
    private var paused = false
    private var progressCallback: DownloadProgressCallbacks? = null
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "offline-manager").apply { isDaemon = true } }

    private fun corners(r: RectCoord) = arrayListOf(r.topLeft, Coord(r.topLeft.systemIdentifier, r.bottomRight.x, r.topLeft.y, 0.0),
        r.bottomRight, Coord(r.topLeft.systemIdentifier, r.topLeft.x, r.bottomRight.y, 0.0))

    private fun area(r: RectCoord) = (abs(r.bottomRight.x - r.topLeft.x) * abs(r.bottomRight.y - r.topLeft.y) / 1e6).toFloat()

    /** The tile urls of each layer over the rectangle, at the layer config's zoom levels from its minimum to its maximum zoom. */
    private fun tiles(r: RectCoord, layers: List<DownloadLayerInfo>) = layers.flatMap { layer ->
        val config = layer.layerConfig ?: return@flatMap emptyList()
        config.getZoomLevelInfos().filter { it.zoomLevelIdentifier in layer.minZoom..layer.maxZoom }.flatMap { level ->
            // tiles are counted from the grid's top left corner, rightwards and downwards
            val (origin, end) = level.bounds
            fun index(metres: Double) = floor(metres / level.tileWidthLayerSystemUnits).toInt()
            val xs = listOf(r.topLeft.x, r.bottomRight.x).map { it - origin.x }
            val ys = listOf(r.topLeft.y, r.bottomRight.y).map { origin.y - it }
            val columns = max(0, index(xs.min()))..min(index(end.x - origin.x - 1), index(xs.max()))
            val rows = max(0, index(ys.min()))..min(index(origin.y - end.y - 1), index(ys.max()))
            columns.flatMap { x -> rows.map { y -> config.getTileUrl(x, y, 0, level.zoomLevelIdentifier.toInt()) } }
        }
    }

    /** The disk space the tiles of these layers take, by the app's estimate per tile. */
    private fun size(r: RectCoord, layers: List<DownloadLayerInfo>) = layers.sumOf { layer ->
        tiles(r, listOf(layer)).size * (layer.layerConfig?.let { callbacks.estimatedTileSizeFor(it.getLayerName()) } ?: 0)
    }

    /**
     * The set of this identifier (a new one if it has none), with the regions and urls added. They
     * are open tasks: the app resumes (or pauses) the tasks after adding them.
     */
    private fun add(regions: List<RectCoord>, urls: List<String>, thumbnail: ByteArray, externalIdentifier: String?, layers: List<DownloadLayerInfo> = emptyList()): Long {
        val entry = synchronized(lock) {
            val e = entries.firstOrNull { externalIdentifier != null && it.externalIdentifier == externalIdentifier }
                ?: Entry(nextId++, externalIdentifier, thumbnail).also { entries += it }
            regions.forEach { e.regions += corners(it) }
            layers.forEach { l -> l.layerConfig?.let { e.layers += DownloadedLayerInfo(it.getLayerName(), l.minZoom, l.maxZoom) } }
            urls.filter { e.urls.add(it) }.forEach { e.open += it }
            e
        }
        progressCallback?.downloadPreparingStarted(entry.id, externalIdentifier)
        report()
        return entry.id
    }

    private fun set(e: Entry) = DownloadProgressSet(
        e.id, e.externalIdentifier, if (e.urls.isEmpty()) 1.0 else e.data.size.toDouble() / e.urls.size,
        e.data.size.toLong(), e.urls.size.toLong(), e.data.values.sumOf { it.size.toLong() }, e.created, 0.0, null,
        if (paused) DownloadState.PAUSED else DownloadState.DOWNLOADING, e.status, e.lastUpdated,
    )

    private fun report() {
        val sets = synchronized(lock) { entries.map(::set) }
        progressCallback?.progressUpdate(DownloadProgress(ArrayList(sets), getTotalProgress(), null))
    }

    /** Fetches the open urls one after the other until none is left or the manager is paused. */
    private fun pump() = worker.execute {
        while (true) {
            val (entry, url) = synchronized(lock) {
                if (paused) null else entries.firstNotNullOfOrNull { e -> e.open.firstOrNull()?.let { e to it } }
            } ?: break
            val result = loader.loadData(url, null)
            val finished = synchronized(lock) {
                entry.open.remove(url)
                entry.lastUpdated = System.currentTimeMillis()
                val bytes = result.data?.bytes
                if (result.status == LoaderStatus.OK && bytes != null) entry.data[url] = bytes
                else { entry.failed += url; entry.status = result.status }
                entry in entries && entry.open.isEmpty() && entry.failed.isEmpty()
            }
            report()
            if (finished) progressCallback?.downloadFinished(entry.id, entry.externalIdentifier)
        }
    }

    override fun allExternalIdentifiers() = synchronized(lock) { ArrayList(entries.mapNotNull { it.externalIdentifier }) }

    override fun allOfflineData() = synchronized(lock) {
        ArrayList(entries.map { e ->
            OfflineData(e.id, e.created, ArrayList(e.layers), ArrayList(e.regions), DataUpToDateInfo.UP_TO_DATE,
                e.data.values.sumOf { it.size.toLong() }, null, e.thumbnail, e.externalIdentifier, set(e))
        })
    }

    override fun cancelDownloads() {
        val canceled = synchronized(lock) {
            entries.filter { it.open.isNotEmpty() || it.failed.isNotEmpty() }.onEach { it.open.clear(); it.failed.clear() }
        }
        canceled.forEach { progressCallback?.downloadCanceled(it.id, it.externalIdentifier) }
    }

    override fun deleteAllData() = synchronized(lock) { entries.clear() }

    override fun deleteExternalIdentifier(externalIdentifier: String) = synchronized(lock) {
        entries.removeAll { it.externalIdentifier == externalIdentifier }
        Unit
    }

    override fun deleteOfflineSetId(offlineSetId: Long) = synchronized(lock) {
        entries.removeAll { it.id == offlineSetId }
        Unit
    }

    override fun download(urls: ArrayList<String>, regions: ArrayList<RectCoord>, externalIdentifier: String?) =
        add(regions, urls, ByteArray(0), externalIdentifier)

    override fun downloadAlongPaths(paths: ArrayList<ArrayList<Coord>>, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, thumbnailImage: ByteArray, externalIdentifier: String?): OfflineSetIdResult {
        add(emptyList(), emptyList(), thumbnailImage, externalIdentifier)
        return OfflineSetIdResult()
    }

    override fun downloadRectangle(rectangle: RectCoord, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, thumbnailImage: ByteArray, externalIdentifier: String?): OfflineSetIdResult {
        add(listOf(rectangle), tiles(rectangle, layers), thumbnailImage, externalIdentifier, layers)
        return OfflineSetIdResult()
    }

    override fun downloadedDiskSpace(offlineDataId: Long) =
        synchronized(lock) { entries.filter { it.id == offlineDataId }.sumOf { e -> e.data.values.sumOf { it.size.toLong() } } }

    override fun downloadedDiskSpaceForExternalIdentifier(identifier: String) =
        synchronized(lock) { entries.filter { it.externalIdentifier == identifier }.sumOf { e -> e.data.values.sumOf { it.size.toLong() } } }

    override fun getDataByUrl(url: String): ByteArray? = synchronized(lock) { entries.firstNotNullOfOrNull { it.data[url] } }

    override fun getTileDownloadInfoWithPaths(paths: ArrayList<ArrayList<Coord>>, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, progressCallback: DownloadInfoProgressCallback?) =
        DownloadInfoResult(LoaderStatus.OK, DownloadInfo(0, 0f, (callbacks.deviceRemainingFreeSpaceBytes() ?: 0) >= 0, paths))

    override fun getTileDownloadInfoWithRectangle(rectangle: RectCoord, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, progressCallback: DownloadInfoProgressCallback?): DownloadInfoResult {
        val size = size(rectangle, layers)
        return DownloadInfoResult(LoaderStatus.OK, DownloadInfo(size, area(rectangle), (callbacks.deviceRemainingFreeSpaceBytes() ?: 0) >= size, arrayListOf(corners(rectangle))))
    }

    override fun getTotalProgress() = synchronized(lock) {
        val total = entries.sumOf { it.urls.size }
        if (total == 0) 1.0 else entries.sumOf { it.data.size }.toDouble() / total
    }

    override fun maxUpToDateInfo() = DataUpToDateInfo.UP_TO_DATE

    override fun numberOfData(offlineDataId: Long) = synchronized(lock) { entries.filter { it.id == offlineDataId }.sumOf { it.data.size.toLong() } }

    override fun numberOfOfflineData() = synchronized(lock) { entries.size.toLong() }

    override fun pauseDownloadTasks() {
        synchronized(lock) { paused = true }
        report()
    }

    /** Failed urls are tried again. */
    override fun resumeOpenDownloadTasks() {
        synchronized(lock) {
            paused = false
            entries.forEach { it.open += it.failed; it.failed.clear(); it.status = LoaderStatus.OK }
        }
        report()
        pump()
    }

    override fun setProgressCallback(callback: DownloadProgressCallbacks) {
        progressCallback = callback
    }

    override fun totalDownloadedDiskSpace() = synchronized(lock) { entries.sumOf { e -> e.data.values.sumOf { it.size.toLong() } } }

    override fun totalDownloadedMapArea() = 0f

    override fun updateLayersOfOfflineSetWithIdAndPaths(paths: ArrayList<ArrayList<Coord>>, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, offlineSetId: Long) = LoaderStatus.NOOP

    override fun updateLayersOfOfflineSetWithIdAndPathsInfo(paths: ArrayList<ArrayList<Coord>>, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, offlineSetIds: HashSet<Long>) =
        getTileDownloadInfoWithPaths(paths, layers, additionalUrls, null)

    override fun updateLayersOfOfflineSetWithIdAndRectangle(rectangle: RectCoord, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, offlineSetId: Long) = LoaderStatus.NOOP

    override fun updateLayersOfOfflineSetWithIdAndRectangleInfo(rectangle: RectCoord, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, offlineSetIds: HashSet<Long>) =
        getTileDownloadInfoWithRectangle(rectangle, layers, additionalUrls, null)

    /** Fetches the set's urls again (queued; they run on the next resume if paused). */
    override fun updateOfflineSetWithExternalIdentifier(externalIdentifier: String, offlineSetId: Long, enabled: Boolean) {
        synchronized(lock) {
            entries.filter { it.externalIdentifier == externalIdentifier }.forEach { e -> e.urls.filter { it !in e.open }.forEach { e.open += it } }
        }
    }

    override fun updateOfflineSetWithId(offlineSetId: Long, offlineDataId: Long, enabled: Boolean) {
        synchronized(lock) { entries.filter { it.id == offlineDataId }.forEach { e -> e.urls.filter { it !in e.open }.forEach { e.open += it } } }
    }

    /** An update fetches a set's tiles again with its other urls (updateOfflineSetWithExternalIdentifier), so there is nothing more to check. */
    override fun updateTiles(enabled: Boolean) = Unit

    override fun updateTilesOfOfflineSet(enabled: Boolean, offlineSetId: Long) = Unit
}
