/*
 * Provides routing between coordinates, plus elevation lookup, cancellation and prefetching,
 * through an abstract API that a native object implements. create builds the instance natively
 * from a list of loaders, two tiled-layer configs and an elevation provider. CppProxy uses the
 * same pattern as the layer proxy: a non-zero handle, plain forwarding and a one-time release.
 */
package io.ralmetra.smartdrawing.smartdrawing

import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.layers.tiled.Tiled2dMapLayerConfig
import io.ralmetra.mapscore.shared.map.loader.LoaderInterface
import java.util.concurrent.atomic.AtomicBoolean

abstract class SmartDrawingRoutingInterface {
    abstract fun getElevationProvider(): ElevationProvider

    /**
     * Both snapping distances and the tour type go unchanged to the implementation; the nullable
     * result allows no route to be returned.
     */
    abstract fun routeBetween(start: Coord, end: Coord, startSnappingDistance: Double, endSnappingDistance: Double, tourType: SmartDrawingTourType): SmartDrawingRoutingResult?

    abstract fun cancel()

    abstract fun prefetch(coord: Coord)

    companion object {
        // Passes its four arguments unchanged to the external CppProxy.create.
        @JvmStatic
        fun create(
            loaders: ArrayList<LoaderInterface>,
            routingLayerConfig: Tiled2dMapLayerConfig,
            layerConfig: Tiled2dMapLayerConfig,
            elevationProvider: ElevationProvider
        ) : SmartDrawingRoutingInterface = CppProxy.create(loaders, routingLayerConfig, layerConfig, elevationProvider)
    }

    /**
     * Each override forwards to a private external function, prepending nativeRef to the
     * arguments.
     */
    internal class CppProxy: SmartDrawingRoutingInterface {
        private val nativeRef: Long
        // Set once the native object is released; read before every native call
        private val destroyed = AtomicBoolean(false)


        /**
         * A zero handle throws IllegalStateException, so a constructed proxy never holds zero.
         */
        private constructor(nativeRef: Long) {
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            this.nativeRef = nativeRef
        }


        /**
         * Only the first call sees false from getAndSet and calls nativeDestroy, whether it comes
         * from here or from finalize.
         */
        fun _djinni_private_destroy() {
          val destroyed = this.destroyed.getAndSet(true)
          if (!destroyed) nativeDestroy(this.nativeRef)
        }
        fun finalize() {
          _djinni_private_destroy()
        }

        override fun getElevationProvider(): ElevationProvider {
            destroyed.get()
            return native_getElevationProvider(this.nativeRef)
        }
        private external fun native_getElevationProvider(nativeRef: Long) : ElevationProvider

        /**
         * The override declares a non-null return type, narrowing the abstract method's nullable
         * one, which Kotlin permits for overrides.
         */
        override fun routeBetween(start: Coord, end: Coord, startSnappingDistance: Double, endSnappingDistance: Double, tourType: SmartDrawingTourType): SmartDrawingRoutingResult {
            destroyed.get()
            return native_routeBetween(this.nativeRef,start,end,startSnappingDistance,endSnappingDistance,tourType)
        }
        private external fun native_routeBetween(nativeRef: Long, start: Coord, end: Coord, startSnappingDistance: Double, endSnappingDistance: Double, tourType: SmartDrawingTourType) : SmartDrawingRoutingResult

        override fun cancel() {
            destroyed.get()
            native_cancel(this.nativeRef)
        }
        private external fun native_cancel(nativeRef: Long)

        override fun prefetch(coord: Coord) {
            destroyed.get()
            native_prefetch(this.nativeRef,coord)
        }
        private external fun native_prefetch(nativeRef: Long, coord: Coord)

        private external fun nativeDestroy(nativeRef: Long)
        companion object {
            @JvmStatic
            external fun create(
                loaders: ArrayList<LoaderInterface>,
                routingLayerConfig: Tiled2dMapLayerConfig,
                layerConfig: Tiled2dMapLayerConfig,
                elevationProvider: ElevationProvider
            ) : SmartDrawingRoutingInterface
        }
    }
}
