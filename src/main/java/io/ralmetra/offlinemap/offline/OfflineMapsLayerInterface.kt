/*
 * Declares the operations of an offline-maps layer, with a CppProxy that implements each one by
 * reading its destroyed flag and forwarding nativeRef plus the arguments to a matching JNI
 * external. The proxy owns one native handle and releases it at most once, through
 * _djinni_private_destroy or finalize.
 */
package io.ralmetra.offlinemap.offline

import io.ralmetra.mapscore.shared.map.LayerInterface

import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

abstract class OfflineMapsLayerInterface {
    /**
     * The return is nullable here; the proxy override narrows it to a non-null LayerInterface.
     */
    abstract fun asLayerInterface(): LayerInterface?

    abstract fun enableSelectionMode(enabled: Boolean)

    abstract fun resetSelection()

    abstract fun select(identifiers: HashSet<String>, selected: Boolean)

    /**
     * data is required while list may be null, and the proxy passes a null list through to native
     * code unchanged.
     */
    abstract fun setOfflineRegions(data: ArrayList<OfflineData>, list: ArrayList<DownloadInfo>?)

    abstract fun zoomToDownloadInfos()

    class CppProxy private constructor(private val nativeRef: Long) : OfflineMapsLayerInterface() {
        private val destroyed = AtomicBoolean(false)

        init {
            check(nativeRef != 0L) { "nativeRef is zero" }
        }

        // getAndSet lets only the first caller see false, so nativeDestroy runs once even when
        // finalize follows an explicit call.
        fun _djinni_private_destroy() {
            val destroyed = this.destroyed.getAndSet(true)
            if (!destroyed) nativeDestroy(this.nativeRef)
        }
        private external fun nativeDestroy(nativeRef: Long)

        override fun asLayerInterface(): LayerInterface {
            this.destroyed.get()
            return native_asLayerInterface(this.nativeRef)
        }
        private external fun native_asLayerInterface(_nativeRef: Long): LayerInterface

        override fun enableSelectionMode(enabled: Boolean) {
            this.destroyed.get()
            native_enableSelectionMode(this.nativeRef, enabled)
        }
        private external fun native_enableSelectionMode(nativeRef: Long, enabled: Boolean)


        // The JVM calls this before collection; it does nothing if the handle was already
        // released.
        fun finalize() {
            _djinni_private_destroy()
        }

        override fun resetSelection() {
            this.destroyed.get()
            native_resetSelection(this.nativeRef)
        }
        private external fun native_resetSelection(nativeRef: Long)

        override fun select(identifiers: HashSet<String>, selected: Boolean) {
            this.destroyed.get()
            native_select(this.nativeRef, identifiers, selected)
        }
        private external fun native_select(nativeRef: Long, identifiers: HashSet<String>, selected: Boolean)

        override fun setOfflineRegions(data: ArrayList<OfflineData>, list: ArrayList<DownloadInfo>?) {
            this.destroyed.get()
            native_setOfflineRegions(this.nativeRef, data, list)
        }
        private external fun native_setOfflineRegions(nativeRef: Long, data: ArrayList<OfflineData>, list: ArrayList<DownloadInfo>?)

        override fun zoomToDownloadInfos() {
            this.destroyed.get()
            native_zoomToDownloadInfos(this.nativeRef)
        }
        private external fun native_zoomToDownloadInfos(nativeRef: Long)
    }
}
