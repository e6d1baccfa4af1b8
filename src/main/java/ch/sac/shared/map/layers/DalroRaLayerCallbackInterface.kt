/*
 * Wraps a native click handler behind an abstract Kotlin class, so Kotlin code can call it like
 * any other implementation. CppProxy holds only a native handle and an atomic destroyed flag. It
 * forwards each call with that handle and releases the handle once, through
 * _djinni_private_destroy or finalization.
 */
package ch.sac.shared.map.layers

import ch.sac.shared.database.DalroRaLocation
import java.util.concurrent.atomic.AtomicBoolean

abstract class DalroRaLayerCallbackInterface {
	abstract fun onClickedPointLocation(pointLocation: DalroRaLocation, type: DalroRaType)

    class CppProxy private constructor(private val nativeRef: Long) : DalroRaLayerCallbackInterface() {
        private val destroyed = AtomicBoolean(false)

        init {
            check(nativeRef != 0L) { "nativeRef is zero" }
        }

        // getAndSet(true) returns the previous flag, so nativeDestroy runs at most once even if an
        // explicit destroy and finalize both happen.
        fun `_djinni_private_destroy`() {
            val destroyed = this.destroyed.getAndSet(true)
            if (!destroyed) nativeDestroy(this.nativeRef)
        }
        fun finalize() {
            this._djinni_private_destroy()
        }

        override fun onClickedPointLocation(pointLocation: DalroRaLocation, type: DalroRaType)
 {
            // The assertion is only evaluated when JVM assertions are enabled.
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_onClickedPointLocation(this.nativeRef, pointLocation, type)
        }
        private external fun native_onClickedPointLocation(_nativeRef: Long, pointLocation: DalroRaLocation, type: DalroRaType)

        private external fun nativeDestroy(nativeRef: Long)
    }
}
