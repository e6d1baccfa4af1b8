/*
 * Exposes a native layer that holds at most one selected route id. It also reports a validity
 * value and an afternoon-bulletin flag. The companion's create and getMaxZoom forward to external
 * functions on CppProxy. Each instance method asserts that the proxy has not been destroyed, then
 * passes the stored handle to its own external function, so all state stays native. Nullable
 * results cross JNI as boxed Long or Boolean values, and null must be handled by the caller.
 * Release happens once, guarded by an atomic flag.
 */
package ch.sac.shared.map.layers

import ch.sac.shared.map.MapRessourceCallbackInterface
import ch.sac.shared.map.SacGraphicsFactory
import io.ralmetra.mapscore.shared.map.LayerInterface
import io.ralmetra.mapscore.shared.map.layers.tiled.Tiled2dMapLayerConfig
import io.ralmetra.mapscore.shared.map.loader.LoaderInterface

/**
 * Layer that displays Skitourenguru routes and allows selecting a single route
 */
abstract class SacSkitourenguruLayerInterface() {
    abstract fun asLayerInterface(): LayerInterface?

    abstract fun getSelectedRoute(): Long?;

    /**
     * A null id is accepted by the signature. getSelectedRoute returns whatever the native side
     * holds afterwards.
     */
    abstract fun setSelectedRoute(routeId: Long?);

    /**
     * Returns a nullable Long, so callers must handle null before using it.
     */
    abstract fun getValidUntil(): Long?;

    /**
     * The result has three states, true, false or null, and callers must treat null separately
     * from false.
     */
    abstract fun isAfternoonBulletinActive(): Boolean?;

    companion object {

        /**
         * The returned layer is nullable. The callback given here receives
         * onClickedSkitourenguruRoute when a route is clicked.
         */
        @JvmStatic
        fun create(layerConfig: Tiled2dMapLayerConfig, dataLoader: LoaderInterface, sacGraphicsFactory: SacGraphicsFactory, callback: SacSkitourenguruLayerCallbackInterface, ressourceCallback: MapRessourceCallbackInterface): SacSkitourenguruLayerInterface? {
            return CppProxy.create(layerConfig, dataLoader, sacGraphicsFactory, callback, ressourceCallback)
        }

        @JvmStatic
        fun getMaxZoom(): Double {
            return CppProxy.getMaxZoom()
        }
    }

    class CppProxy private constructor(nativeRef: Long) : SacSkitourenguruLayerInterface() {
        private val nativeRef: Long
        private val destroyed: java.util.concurrent.atomic.AtomicBoolean = java.util.concurrent.atomic.AtomicBoolean(false)

        init {
            // A zero handle fails with IllegalStateException before the field is set.
            check(nativeRef != 0L) { "nativeRef is zero" }
            this.nativeRef = nativeRef
        }
        override fun asLayerInterface(): LayerInterface? {
        assert((!(destroyed.get())))
        val _ret = native_asLayerInterface(nativeRef)
        return _ret
    }
        private external fun native_asLayerInterface(_nativeRef: Long): LayerInterface?

        override fun getSelectedRoute(): Long? {
        assert((!(destroyed.get())))
        val _ret = native_getSelectedRoute(nativeRef)
        return _ret
    }
        private external fun native_getSelectedRoute(_nativeRef: Long): Long?

        override fun setSelectedRoute(routeId: Long?) {
        assert((!(destroyed.get())))
        // The boxed Long, or null, is passed to native code unchanged.
        native_setSelectedRoute(nativeRef, routeId)
    }
        private external fun native_setSelectedRoute(_nativeRef: Long, routeId: Long?)

        override fun getValidUntil(): Long? {
        assert((!(destroyed.get())))
        val _ret = native_getValidUntil(nativeRef)
        return _ret
    }
        private external fun native_getValidUntil(_nativeRef: Long): Long?

        override fun isAfternoonBulletinActive(): Boolean? {
        // The check depends on JVM assertions, so the layer must not be queried after destroy.
        assert((!(destroyed.get())))
        val _ret = native_isAfternoonBulletinActive(nativeRef)
        return _ret
    }
        private external fun native_isAfternoonBulletinActive(_nativeRef: Long): Boolean?


        private external fun nativeDestroy(nativeRef: Long)
        fun _djinni_private_destroy() {
            // getAndSet returns the previous flag, so only the first call from destroy or finalize
            // frees the native handle.
            val destroyed = this.destroyed.getAndSet(true)
            if (!destroyed) nativeDestroy(this.nativeRef)
        }
        fun finalize() {
            _djinni_private_destroy()
        }

        companion object {

            @JvmStatic
            external fun create(layerConfig: Tiled2dMapLayerConfig, dataLoader: LoaderInterface, sacGraphicsFactory: SacGraphicsFactory, callback: SacSkitourenguruLayerCallbackInterface, ressourceCallback: MapRessourceCallbackInterface): SacSkitourenguruLayerInterface?

            @JvmStatic
            external fun getMaxZoom(): Double
        }
    }
}
