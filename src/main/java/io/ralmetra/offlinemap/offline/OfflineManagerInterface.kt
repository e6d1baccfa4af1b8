/*
 * Declares the operations of an offline map data manager as an abstract class and gives two ways
 * to get an instance. The outer companion's create builds an OfflineManager from the loader and
 * callbacks it is passed. The nested CppProxy wraps one native handle, and each of its overrides
 * reads its destroyed flag and then hands the call, with the stored nativeRef, to a matching JNI
 * external function. The proxy releases that handle at most once, through _djinni_private_destroy,
 * which can be called explicitly and is also called from finalize.
 */
package io.ralmetra.offlinemap.offline

import io.ralmetra.mapscore.shared.graphics.common.Vec2D
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import io.ralmetra.mapscore.shared.map.loader.LoaderInterface
import io.ralmetra.mapscore.shared.map.loader.LoaderStatus
import io.ralmetra.mapscore.shared.map.scheduling.SchedulerInterface

import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

/** Manager which manages downloading and updating of tiles through a LoaderInterface
 */
abstract class OfflineManagerInterface {
    /**
     * Collections here are typed as java.util ArrayList and HashSet rather than Kotlin List and
     * Set, and the CppProxy externals use the same types, so a parameter type changed here must be
     * changed the same way in the override and in its external declaration.
     */
    abstract fun allExternalIdentifiers(): ArrayList<String>

    /**
     * OfflineData is also the element type that OfflineMapsLayerInterface.setOfflineRegions takes,
     * so a list returned here can be passed straight to that layer.
     */
    abstract fun allOfflineData(): ArrayList<OfflineData>

    abstract fun cancelDownloads()

    abstract fun deleteAllData()

    abstract fun deleteExternalIdentifier(externalIdentifier: String)

    abstract fun deleteOfflineSetId(offlineSetId: Long)

    /** Downloads data specified by a list of urls and a list of regions.
     *  Returns an identifier for the downloaded data.
     */
    abstract fun download(urls: ArrayList<String>, regions: ArrayList<RectCoord>, externalIdentifier: String?): Long

    /**
     * paths is a list of polylines, each an ArrayList of Coord, while thumbnailImage is raw bytes
     * and externalIdentifier may be null; the result is an OfflineSetIdResult, whereas download
     * above returns a bare Long.
     */
    abstract fun downloadAlongPaths(paths: ArrayList<ArrayList<Coord>>, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, thumbnailImage: ByteArray, externalIdentifier: String?): OfflineSetIdResult

    /**
     * Takes the same parameters as downloadAlongPaths except that one RectCoord replaces the path
     * list, and it also returns OfflineSetIdResult.
     */
    abstract fun downloadRectangle(rectangle: RectCoord, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, thumbnailImage: ByteArray, externalIdentifier: String?): OfflineSetIdResult

    /**
     * Looks data up by a Long offlineDataId, while downloadedDiskSpaceForExternalIdentifier below
     * looks it up by a string; both return a Long.
     */
    abstract fun downloadedDiskSpace(offlineDataId: Long): Long

    abstract fun downloadedDiskSpaceForExternalIdentifier(identifier: String): Long

    /** Returns data for specified url or null if it is not available.
     */
    abstract fun getDataByUrl(url: String): ByteArray?

    abstract fun getTileDownloadInfoWithPaths(paths: ArrayList<ArrayList<Coord>>, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, progressCallback: DownloadInfoProgressCallback?): DownloadInfoResult?

    abstract fun getTileDownloadInfoWithRectangle(rectangle: RectCoord, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, progressCallback: DownloadInfoProgressCallback?): DownloadInfoResult?

    abstract fun getTotalProgress(): Double

    /**
     * The return type is non-null, unlike the DownloadInfoResult? queries above, so every
     * implementation has to produce a DataUpToDateInfo.
     */
    abstract fun maxUpToDateInfo(): DataUpToDateInfo

    /**
     * Counts for one offlineDataId, while numberOfOfflineData below takes no id at all.
     */
    abstract fun numberOfData(offlineDataId: Long): Long

    abstract fun numberOfOfflineData(): Long

    /**
     * Paired with resumeOpenDownloadTasks below; neither of the two returns a status.
     */
    abstract fun pauseDownloadTasks()

    abstract fun resumeOpenDownloadTasks()

    /**
     * The parameter is non-null, so this signature gives no way to clear the callback by passing
     * null.
     */
    abstract fun setProgressCallback(callback: DownloadProgressCallbacks)

    abstract fun totalDownloadedDiskSpace(): Long

    /**
     * Area is reported as a Float, while the disk-space figures above are Long.
     */
    abstract fun totalDownloadedMapArea(): Float

    /**
     * Acts on a single offlineSetId and returns a LoaderStatus, while the Info variant below takes
     * a HashSet of ids and returns a nullable DownloadInfoResult; the rectangle pair that follows
     * splits the same way.
     */
    abstract fun updateLayersOfOfflineSetWithIdAndPaths(paths: ArrayList<ArrayList<Coord>>, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, offlineSetId: Long): LoaderStatus

    abstract fun updateLayersOfOfflineSetWithIdAndPathsInfo(paths: ArrayList<ArrayList<Coord>>, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, offlineSetIds: HashSet<Long>): DownloadInfoResult?

    abstract fun updateLayersOfOfflineSetWithIdAndRectangle(rectangle: RectCoord, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, offlineSetId: Long): LoaderStatus

    abstract fun updateLayersOfOfflineSetWithIdAndRectangleInfo(rectangle: RectCoord, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, offlineSetIds: HashSet<Long>): DownloadInfoResult?

    abstract fun updateOfflineSetWithExternalIdentifier(externalIdentifier: String, offlineSetId: Long, enabled: Boolean)

    /**
     * updateOfflineSetWithExternalIdentifier above pairs the set id with a string identifier,
     * whereas this method pairs it with a Long offlineDataId.
     */
    abstract fun updateOfflineSetWithId(offlineSetId: Long, offlineDataId: Long, enabled: Boolean)

    /** Updates all known tiles.
     */
    abstract fun updateTiles(enabled: Boolean)

    /**
     * enabled comes first and offlineSetId second, the reverse of updateOfflineSetWithId; because
     * the two types differ, the compiler rejects swapped arguments.
     */
    abstract fun updateTilesOfOfflineSet(enabled: Boolean, offlineSetId: Long)

    /**
     * Gives Kotlin callers OfflineManagerInterface.create(...).
     */
    companion object {
        // @JvmStatic also exposes create to Java callers as a static method, not only through the
        // Companion instance.
        @JvmStatic
        fun create(databasePath: String, storageBasePath: String, loader: LoaderInterface, scheduler: SchedulerInterface, callbacks: OfflineManagerCallbacks, coordinateSystemIdentifier: String, corridorWidth: Vec2D): OfflineManagerInterface {
            // Only loader and callbacks reach the OfflineManager constructor; databasePath,
            // storageBasePath, scheduler, coordinateSystemIdentifier and corridorWidth are
            // accepted but not passed on.
            return OfflineManager(loader, callbacks)
        }
    }

    /**
     * Keeps the address of a native object in nativeRef and implements each abstract member by
     * forwarding to a private external function. The constructor is private, so Kotlin code
     * outside this class cannot build a proxy around an arbitrary Long.
     */
    class CppProxy private constructor(private val nativeRef: Long) : OfflineManagerInterface() {
        /**
         * Flips from false to true once, in _djinni_private_destroy. Because finalize runs on the
         * garbage collector's finalizer thread, an AtomicBoolean keeps that single transition
         * consistent between threads.
         */
        private val destroyed = AtomicBoolean(false)

        init {
            // A zero handle fails here with an IllegalStateException carrying this message, so no
            // proxy ever exists around a zero nativeRef.
            check(nativeRef != 0L) { "nativeRef is zero" }
        }

        /**
         * Frees the native object; it can be called directly, and finalize also calls it.
         */
        fun _djinni_private_destroy() {
            // getAndSet returns the previous value, so the first call sees false and sets true,
            // and each later call sees true; for example, an explicit destroy followed by finalize
            // frees the native object once, not twice.
            val destroyed = this.destroyed.getAndSet(true)
            if (!destroyed) nativeDestroy(this.nativeRef)
        }
        /**
         * Being external, its body lives in native code bound through JNI, so its name and
         * parameter types must stay in step with the native symbol.
         */
        private external fun nativeDestroy(nativeRef: Long)

        /**
         * Every override from here on takes the same two steps: it reads destroyed, then passes
         * nativeRef and its arguments unchanged to the external function of the same name with a
         * native_ prefix.
         */
        override fun allExternalIdentifiers(): ArrayList<String> {
            this.destroyed.get()
            return native_allExternalIdentifiers(this.nativeRef)
        }
        /**
         * Externals that return a value call the handle parameter _nativeRef and those returning
         * nothing call it nativeRef; JNI binds by function name and parameter types, not parameter
         * names, so this difference has no effect on the call.
         */
        private external fun native_allExternalIdentifiers(_nativeRef: Long): ArrayList<String>

        override fun allOfflineData(): ArrayList<OfflineData> {
            this.destroyed.get()
            return native_allOfflineData(this.nativeRef)
        }
        private external fun native_allOfflineData(_nativeRef: Long): ArrayList<OfflineData>

        override fun cancelDownloads() {
            this.destroyed.get()
            native_cancelDownloads(this.nativeRef)
        }
        private external fun native_cancelDownloads(nativeRef: Long)

        override fun deleteAllData() {
            this.destroyed.get()
            native_deleteAllData(this.nativeRef)
        }
        private external fun native_deleteAllData(nativeRef: Long)

        override fun deleteExternalIdentifier(externalIdentifier: String) {
            this.destroyed.get()
            native_deleteExternalIdentifier(this.nativeRef, externalIdentifier)
        }
        private external fun native_deleteExternalIdentifier(nativeRef: Long, externalIdentifier: String)

        override fun deleteOfflineSetId(offlineSetId: Long) {
            this.destroyed.get()
            native_deleteOfflineSetId(this.nativeRef, offlineSetId)
        }
        private external fun native_deleteOfflineSetId(nativeRef: Long, offlineSetId: Long)

        /**
         * Passes the nullable externalIdentifier through as is; the String? type on the external
         * lets null reach native code.
         */
        override fun download(urls: ArrayList<String>, regions: ArrayList<RectCoord>, externalIdentifier: String?): Long {
            this.destroyed.get()
            return native_download(this.nativeRef, urls, regions, externalIdentifier)
        }
        private external fun native_download(_nativeRef: Long, urls: ArrayList<String>, regions: ArrayList<RectCoord>, externalIdentifier: String?): Long

        override fun downloadAlongPaths(paths: ArrayList<ArrayList<Coord>>, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, thumbnailImage: ByteArray, externalIdentifier: String?): OfflineSetIdResult {
            this.destroyed.get()
            return native_downloadAlongPaths(this.nativeRef, paths, layers, additionalUrls, thumbnailImage, externalIdentifier)
        }
        private external fun native_downloadAlongPaths(_nativeRef: Long, paths: ArrayList<ArrayList<Coord>>, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, thumbnailImage: ByteArray, externalIdentifier: String?): OfflineSetIdResult

        override fun downloadRectangle(rectangle: RectCoord, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, thumbnailImage: ByteArray, externalIdentifier: String?): OfflineSetIdResult {
            this.destroyed.get()
            return native_downloadRectangle(this.nativeRef, rectangle, layers, additionalUrls, thumbnailImage, externalIdentifier)
        }
        private external fun native_downloadRectangle(_nativeRef: Long, rectangle: RectCoord, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, thumbnailImage: ByteArray, externalIdentifier: String?): OfflineSetIdResult

        override fun downloadedDiskSpace(offlineDataId: Long): Long {
            this.destroyed.get()
            return native_downloadedDiskSpace(this.nativeRef, offlineDataId)
        }
        private external fun native_downloadedDiskSpace(_nativeRef: Long, offlineDataId: Long): Long

        override fun downloadedDiskSpaceForExternalIdentifier(identifier: String): Long {
            this.destroyed.get()
            return native_downloadedDiskSpaceForExternalIdentifier(this.nativeRef, identifier)
        }
        private external fun native_downloadedDiskSpaceForExternalIdentifier(_nativeRef: Long, identifier: String): Long


        /**
         * The JVM calls this before collecting the object, so it releases the native object when
         * no explicit _djinni_private_destroy was made; after one was, the flag turns this call
         * into a no-op.
         */
        fun finalize() {
            _djinni_private_destroy()
        }

        /**
         * Declares a non-null ByteArray, which narrows the ByteArray? of the abstract method as
         * Kotlin allows for overrides; callers holding the abstract type still see a nullable
         * return.
         */
        override fun getDataByUrl(url: String): ByteArray {
            this.destroyed.get()
            return native_getDataByUrl(this.nativeRef, url)
        }
        private external fun native_getDataByUrl(_nativeRef: Long, url: String): ByteArray

        /**
         * Like the other DownloadInfoResult overrides, this narrows the nullable abstract return
         * to non-null, while progressCallback stays nullable and goes to native code unchanged.
         */
        override fun getTileDownloadInfoWithPaths(paths: ArrayList<ArrayList<Coord>>, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, progressCallback: DownloadInfoProgressCallback?): DownloadInfoResult {
            this.destroyed.get()
            return native_getTileDownloadInfoWithPaths(this.nativeRef, paths, layers, additionalUrls, progressCallback)
        }
        private external fun native_getTileDownloadInfoWithPaths(_nativeRef: Long, paths: ArrayList<ArrayList<Coord>>, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, progressCallback: DownloadInfoProgressCallback?): DownloadInfoResult

        override fun getTileDownloadInfoWithRectangle(rectangle: RectCoord, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, progressCallback: DownloadInfoProgressCallback?): DownloadInfoResult {
            this.destroyed.get()
            return native_getTileDownloadInfoWithRectangle(this.nativeRef, rectangle, layers, additionalUrls, progressCallback)
        }
        private external fun native_getTileDownloadInfoWithRectangle(_nativeRef: Long, rectangle: RectCoord, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, progressCallback: DownloadInfoProgressCallback?): DownloadInfoResult

        override fun getTotalProgress(): Double {
            this.destroyed.get()
            return native_getTotalProgress(this.nativeRef)
        }
        private external fun native_getTotalProgress(_nativeRef: Long): Double

        override fun maxUpToDateInfo(): DataUpToDateInfo {
            this.destroyed.get()
            return native_maxUpToDateInfo(this.nativeRef)
        }
        private external fun native_maxUpToDateInfo(_nativeRef: Long): DataUpToDateInfo

        override fun numberOfData(offlineDataId: Long): Long {
            this.destroyed.get()
            return native_numberOfData(this.nativeRef, offlineDataId)
        }
        private external fun native_numberOfData(_nativeRef: Long, offlineDataId: Long): Long

        override fun numberOfOfflineData(): Long {
            this.destroyed.get()
            return native_numberOfOfflineData(this.nativeRef)
        }
        private external fun native_numberOfOfflineData(_nativeRef: Long): Long

        override fun pauseDownloadTasks() {
            this.destroyed.get()
            native_pauseDownloadTasks(this.nativeRef)
        }
        private external fun native_pauseDownloadTasks(nativeRef: Long)

        override fun resumeOpenDownloadTasks() {
            this.destroyed.get()
            native_resumeOpenDownloadTasks(this.nativeRef)
        }
        private external fun native_resumeOpenDownloadTasks(nativeRef: Long)

        /**
         * Only native code receives the callback; the proxy keeps no reference to it in any field.
         */
        override fun setProgressCallback(callback: DownloadProgressCallbacks) {
            this.destroyed.get()
            native_setProgressCallback(this.nativeRef, callback)
        }
        private external fun native_setProgressCallback(nativeRef: Long, callback: DownloadProgressCallbacks)

        override fun totalDownloadedDiskSpace(): Long {
            this.destroyed.get()
            return native_totalDownloadedDiskSpace(this.nativeRef)
        }
        private external fun native_totalDownloadedDiskSpace(_nativeRef: Long): Long

        override fun totalDownloadedMapArea(): Float {
            this.destroyed.get()
            return native_totalDownloadedMapArea(this.nativeRef)
        }
        private external fun native_totalDownloadedMapArea(_nativeRef: Long): Float

        override fun updateLayersOfOfflineSetWithIdAndPaths(paths: ArrayList<ArrayList<Coord>>, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, offlineSetId: Long): LoaderStatus {
            this.destroyed.get()
            return native_updateLayersOfOfflineSetWithIdAndPaths(this.nativeRef, paths, layers, additionalUrls, offlineSetId)
        }
        private external fun native_updateLayersOfOfflineSetWithIdAndPaths(_nativeRef: Long, paths: ArrayList<ArrayList<Coord>>, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, offlineSetId: Long): LoaderStatus

        override fun updateLayersOfOfflineSetWithIdAndPathsInfo(paths: ArrayList<ArrayList<Coord>>, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, offlineSetIds: HashSet<Long>): DownloadInfoResult {
            this.destroyed.get()
            return native_updateLayersOfOfflineSetWithIdAndPathsInfo(this.nativeRef, paths, layers, additionalUrls, offlineSetIds)
        }
        private external fun native_updateLayersOfOfflineSetWithIdAndPathsInfo(_nativeRef: Long, paths: ArrayList<ArrayList<Coord>>, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, offlineSetIds: HashSet<Long>): DownloadInfoResult

        override fun updateLayersOfOfflineSetWithIdAndRectangle(rectangle: RectCoord, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, offlineSetId: Long): LoaderStatus {
            this.destroyed.get()
            return native_updateLayersOfOfflineSetWithIdAndRectangle(this.nativeRef, rectangle, layers, additionalUrls, offlineSetId)
        }
        private external fun native_updateLayersOfOfflineSetWithIdAndRectangle(_nativeRef: Long, rectangle: RectCoord, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, offlineSetId: Long): LoaderStatus

        override fun updateLayersOfOfflineSetWithIdAndRectangleInfo(rectangle: RectCoord, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, offlineSetIds: HashSet<Long>): DownloadInfoResult {
            this.destroyed.get()
            return native_updateLayersOfOfflineSetWithIdAndRectangleInfo(this.nativeRef, rectangle, layers, additionalUrls, offlineSetIds)
        }
        private external fun native_updateLayersOfOfflineSetWithIdAndRectangleInfo(_nativeRef: Long, rectangle: RectCoord, layers: ArrayList<DownloadLayerInfo>, additionalUrls: ArrayList<DownloadUrlsInfo>, offlineSetIds: HashSet<Long>): DownloadInfoResult

        override fun updateOfflineSetWithExternalIdentifier(externalIdentifier: String, offlineSetId: Long, enabled: Boolean) {
            this.destroyed.get()
            native_updateOfflineSetWithExternalIdentifier(this.nativeRef, externalIdentifier, offlineSetId, enabled)
        }
        private external fun native_updateOfflineSetWithExternalIdentifier(nativeRef: Long, externalIdentifier: String, offlineSetId: Long, enabled: Boolean)

        override fun updateOfflineSetWithId(offlineSetId: Long, offlineDataId: Long, enabled: Boolean) {
            this.destroyed.get()
            native_updateOfflineSetWithId(this.nativeRef, offlineSetId, offlineDataId, enabled)
        }
        private external fun native_updateOfflineSetWithId(nativeRef: Long, offlineSetId: Long, offlineDataId: Long, enabled: Boolean)

        override fun updateTiles(enabled: Boolean) {
            this.destroyed.get()
            native_updateTiles(this.nativeRef, enabled)
        }
        private external fun native_updateTiles(nativeRef: Long, enabled: Boolean)

        override fun updateTilesOfOfflineSet(enabled: Boolean, offlineSetId: Long) {
            this.destroyed.get()
            native_updateTilesOfOfflineSet(this.nativeRef, enabled, offlineSetId)
        }
        private external fun native_updateTilesOfOfflineSet(nativeRef: Long, enabled: Boolean, offlineSetId: Long)

        /**
         * A native factory declared as an external static that returns an OfflineManagerInterface.
         * Unlike the outer create, it takes callbacks as nullable, and the outer create does not
         * call it.
         */
        companion object {
            // @JvmStatic exposes the factory as a static method of CppProxy for Java callers.
            @JvmStatic
            external fun create(databasePath: String, storageBasePath: String, loader: LoaderInterface, scheduler: SchedulerInterface, callbacks: OfflineManagerCallbacks?, coordinateSystemIdentifier: String, corridorWidth: Vec2D): OfflineManagerInterface
        }
    }
}
