/*
 * Exposes a native route layer to Kotlin. The companion's create and getMaxZoom forward to
 * external functions on CppProxy. create builds the native layer from a tile config, a loader, a
 * graphics factory and two callbacks. Each instance method on CppProxy asserts that the handle is
 * not yet released, then passes the stored handle and its arguments to a matching external
 * function. The selection, the discipline filter and the map-layer view therefore all live on the
 * native side. No method may be called after destroy, and an atomic flag makes sure the handle is
 * released only once.
 */
package ch.sac.shared.map.layers

import ch.sac.shared.database.Discipline
import ch.sac.shared.map.MapRessourceCallbackInterface
import ch.sac.shared.map.SacGraphicsFactory
import io.ralmetra.mapscore.shared.map.LayerInterface
import io.ralmetra.mapscore.shared.map.layers.tiled.Tiled2dMapLayerConfig
import io.ralmetra.mapscore.shared.map.loader.LoaderInterface

/**
 * Layer that displays routes, ski tours, mountain climbing routes etc. It
 * allows coloring of a list of selected routes
 */
abstract class SacRouteLayerInterface() {
    /**
     * The layer is handed to the map as a LayerInterface. The result is nullable and must be
     * checked before it is added.
     */
    abstract fun asLayerInterface(): LayerInterface?

    abstract fun getSelectedRoutes(): SacRouteSelectionSet;

    abstract fun setSelectedRoutes(routeIds: SacRouteSelectionSet);

    /**
     * Elements of the set may be null, as the type declares, and the whole set is passed in one
     * call.
     */
    abstract fun setDisciplines(disciplines: HashSet<Discipline?>);

    companion object {

        /**
         * The returned layer is nullable, so callers must check it before use. The route callback
         * given here is the one that receives onClickedRoutes.
         */
        @JvmStatic
        fun create(layerConfig: Tiled2dMapLayerConfig, dataLoader: LoaderInterface, sacGraphicsFactory: SacGraphicsFactory, callback: SacRouteLayerCallbackInterface, ressourceCallback: MapRessourceCallbackInterface): SacRouteLayerInterface? {
            return CppProxy.create(layerConfig, dataLoader, sacGraphicsFactory, callback, ressourceCallback)
        }

        @JvmStatic
        fun getMaxZoom(): Double {
            return CppProxy.getMaxZoom()
        }
    }

    class CppProxy private constructor(nativeRef: Long) : SacRouteLayerInterface() {
        private val nativeRef: Long
        private val destroyed: java.util.concurrent.atomic.AtomicBoolean = java.util.concurrent.atomic.AtomicBoolean(false)

        init {
            // A zero handle fails with IllegalStateException, so every constructed proxy refers to
            // some native object.
            check(nativeRef != 0L) { "nativeRef is zero" }
            this.nativeRef = nativeRef
        }
        override fun asLayerInterface(): LayerInterface? {
        // The check depends on JVM assertions being enabled. Callers must not use the layer after
        // _djinni_private_destroy.
        assert((!(destroyed.get())))
        val _ret = native_asLayerInterface(nativeRef)
        return _ret
    }
        private external fun native_asLayerInterface(_nativeRef: Long): LayerInterface?

        override fun getSelectedRoutes(): SacRouteSelectionSet {
        assert((!(destroyed.get())))
        val _ret = native_getSelectedRoutes(nativeRef)
        return _ret
    }
        private external fun native_getSelectedRoutes(_nativeRef: Long): SacRouteSelectionSet

        /**
         * The highlighted and displayed lists are replaced together in a single native call, not
         * one at a time.
         */
        override fun setSelectedRoutes(routeIds: SacRouteSelectionSet) {
        assert((!(destroyed.get())))
        native_setSelectedRoutes(nativeRef, routeIds)
    }
        private external fun native_setSelectedRoutes(_nativeRef: Long, routeIds: SacRouteSelectionSet)

        override fun setDisciplines(disciplines: HashSet<Discipline?>) {
        assert((!(destroyed.get())))
        native_setDisciplines(nativeRef, disciplines)
    }
        private external fun native_setDisciplines(_nativeRef: Long, disciplines: HashSet<Discipline?>)


        private external fun nativeDestroy(nativeRef: Long)
        fun _djinni_private_destroy() {
            // getAndSet returns the previous flag, so only the first of an explicit destroy and
            // finalize calls nativeDestroy.
            val destroyed = this.destroyed.getAndSet(true)
            if (!destroyed) nativeDestroy(this.nativeRef)
        }
        /**
         * finalize releases the native layer when the proxy is garbage-collected, in case no
         * explicit destroy came first.
         */
        fun finalize() {
            _djinni_private_destroy()
        }

        companion object {

            @JvmStatic
            external fun create(layerConfig: Tiled2dMapLayerConfig, dataLoader: LoaderInterface, sacGraphicsFactory: SacGraphicsFactory, callback: SacRouteLayerCallbackInterface, ressourceCallback: MapRessourceCallbackInterface): SacRouteLayerInterface?

            @JvmStatic
            external fun getMaxZoom(): Double
        }
    }
}
