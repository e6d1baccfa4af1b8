/*
 * Exposes an editable drawn tour on a map through an abstract API that a native object implements.
 * The API covers waypoint editing, undo and redo, reversal, scrubbing, speed, type and colour, and
 * conversion to a map layer. The companion create hands both arguments to the external
 * CppProxy.create, which returns the instance. CppProxy keeps a non-zero native handle and
 * forwards each call to a private external function with that handle prepended. The handle is
 * released at most once, either through _djinni_private_destroy or when the garbage collector
 * finalizes the proxy.
 */
package io.ralmetra.smartdrawing.smartdrawing

import io.ralmetra.mapscore.shared.map.LayerInterface
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Callers program against this type, and the only implementation shown is CppProxy, which they
 * obtain from create.
 */
abstract class SmartDrawingLayerInterface {

    abstract fun setTour(tour: SmartDrawingTour)

    abstract fun getTour(): SmartDrawingTour

    abstract fun insertWaypointAtProgress(progress: Double, waypointId: Long)

    abstract fun updateTour(tour: SmartDrawingTour)

    abstract fun redo()

    abstract fun undo()

    abstract fun deleteWaypoint(identifier: Long)

    abstract fun appendWaypoint(waypoint: SmartDrawingTourWaypoint)

    abstract fun reverse()

    /**
     * A null progress is passed through unchanged, alongside moveCamera, to the native side.
     */
    abstract fun setScrubberPosition(progress: Double?, moveCamera: Boolean)

    abstract fun setTourSpeedFactor(speedFactor: Double)

    abstract fun setTourType(type: SmartDrawingTourType, adjustedDistance: Double, adjustedDuration: Boolean)

    abstract fun setColor(colorHex: String)

    /**
     * The result is nullable, so callers must handle the case where no layer is returned.
     */
    abstract fun asLayerInterface(): LayerInterface?

    companion object {
        // Delegates straight to the external CppProxy.create, so neither argument is checked on
        // the Kotlin side before native code receives it.
        @JvmStatic
        fun create(smartDrawingRoutingInterface: SmartDrawingRoutingInterface, callbackHandler: SmartDrawingLayerCallbackInterface) : SmartDrawingLayerInterface = CppProxy.create(smartDrawingRoutingInterface, callbackHandler)
    }

    /**
     * Each override below forwards its arguments, with nativeRef first, to a private external
     * function named after it with a native_ prefix.
     */
    internal class CppProxy: SmartDrawingLayerInterface {
        private val nativeRef: Long
        // Set once the native object is released; read before every native call
        private val destroyed = AtomicBoolean(false)


        /**
         * Private, so Kotlin callers cannot build a proxy directly and must go through create; a
         * zero handle is rejected with IllegalStateException before the field is assigned.
         */
        private constructor(nativeRef: Long) {
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            this.nativeRef = nativeRef
        }


        /**
         * getAndSet is atomic, so among any number of repeated or concurrent calls only the first
         * sees false and calls nativeDestroy; every later call does nothing.
         */
        fun _djinni_private_destroy() {
          val destroyed = this.destroyed.getAndSet(true)
          if (!destroyed) nativeDestroy(this.nativeRef)
        }
        /**
         * Runs when the garbage collector finalizes the proxy and frees the native object unless
         * an explicit destroy already did.
         */
        fun finalize() {
          _djinni_private_destroy()
        }

        override fun setTour(tour: SmartDrawingTour) {
            destroyed.get()
            native_setTour(this.nativeRef,tour)
        }
        private external fun native_setTour(nativeRef: Long, tour: SmartDrawingTour)

        override fun getTour(): SmartDrawingTour {
            destroyed.get()
            return native_getTour(this.nativeRef)
        }
        private external fun native_getTour(nativeRef: Long) : SmartDrawingTour

        override fun insertWaypointAtProgress(progress: Double, waypointId: Long) {
            destroyed.get()
            native_insertWaypointAtProgress(this.nativeRef,progress,waypointId)
        }
        private external fun native_insertWaypointAtProgress(nativeRef: Long, progress: Double, waypointId: Long)

        override fun updateTour(tour: SmartDrawingTour) {
            destroyed.get()
            native_updateTour(this.nativeRef,tour)
        }
        private external fun native_updateTour(nativeRef: Long, tour: SmartDrawingTour)

        override fun redo() {
            destroyed.get()
            native_redo(this.nativeRef)
        }
        private external fun native_redo(nativeRef: Long)

        override fun undo() {
            destroyed.get()
            native_undo(this.nativeRef)
        }
        private external fun native_undo(nativeRef: Long)

        override fun deleteWaypoint(identifier: Long) {
            destroyed.get()
            native_deleteWaypoint(this.nativeRef,identifier)
        }
        private external fun native_deleteWaypoint(nativeRef: Long, identifier: Long)

        override fun appendWaypoint(waypoint: SmartDrawingTourWaypoint) {
            destroyed.get()
            native_appendWaypoint(this.nativeRef,waypoint)
        }
        private external fun native_appendWaypoint(nativeRef: Long, waypoint: SmartDrawingTourWaypoint)

        override fun reverse() {
            destroyed.get()
            native_reverse(this.nativeRef)
        }
        private external fun native_reverse(nativeRef: Long)

        /**
         * On the JVM a Double? reaches native code as a boxed java.lang.Double, or as null.
         */
        override fun setScrubberPosition(progress: Double?, moveCamera: Boolean) {
            destroyed.get()
            native_setScrubberPosition(this.nativeRef,progress,moveCamera)
        }
        private external fun native_setScrubberPosition(nativeRef: Long, progress: Double?, moveCamera: Boolean)

        override fun setTourSpeedFactor(speedFactor: Double) {
            destroyed.get()
            native_setTourSpeedFactor(this.nativeRef,speedFactor)
        }
        private external fun native_setTourSpeedFactor(nativeRef: Long, speedFactor: Double)

        override fun setTourType(type: SmartDrawingTourType, adjustedDistance: Double, adjustedDuration: Boolean) {
            destroyed.get()
            native_setTourType(this.nativeRef,type,adjustedDistance,adjustedDuration)
        }
        private external fun native_setTourType(nativeRef: Long, type: SmartDrawingTourType, adjustedDistance: Double, adjustedDuration: Boolean)

        override fun setColor(colorHex: String) {
            destroyed.get()
            native_setColor(this.nativeRef,colorHex)
        }
        private external fun native_setColor(nativeRef: Long, colorHex: String)

        override fun asLayerInterface(): LayerInterface? {
            destroyed.get()
            return native_asLayerInterface(this.nativeRef)
        }
        private external fun native_asLayerInterface(nativeRef: Long) : LayerInterface?

        private external fun nativeDestroy(nativeRef: Long)
        companion object {
            @JvmStatic
            external fun create(smartDrawingRoutingInterface: SmartDrawingRoutingInterface, callbackHandler: SmartDrawingLayerCallbackInterface) : SmartDrawingLayerInterface
        }
    }
}
