/*
 * Lets native code report a click on destinations and huts to a Kotlin listener through an
 * abstract class, and CppProxy wraps a native implementation of the same callback. The proxy keeps
 * a handle, checked to be non-zero at construction, and an atomic destroyed flag that lets the
 * native release run once.
 */
package ch.sac.shared.map.layers

import ch.sac.shared.database.Destination
import ch.sac.shared.database.Hut
import java.util.concurrent.atomic.AtomicBoolean

abstract class SacDestinationLayerCallbackInterface {
	abstract fun onClickedDestinations(destinations: ArrayList<Destination>, huts: ArrayList<Hut>): Unit

    class CppProxy private constructor(private val nativeRef: Long) : SacDestinationLayerCallbackInterface() {
        private val destroyed = AtomicBoolean(false)

        init {
            check(nativeRef != 0L) { "nativeRef is zero" }
        }

        /**
         * Calling this again, or letting finalize call it later, does nothing after the first
         * call.
         */
        fun `_djinni_private_destroy`() {
            val destroyed = this.destroyed.getAndSet(true)
            if (!destroyed) nativeDestroy(this.nativeRef)
        }
        fun finalize() {
            this._djinni_private_destroy()
        }

        override fun onClickedDestinations(destinations: ArrayList<Destination>, huts: ArrayList<Hut>)
 {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_onClickedDestinations(this.nativeRef, destinations, huts)
        }
        private external fun native_onClickedDestinations(_nativeRef: Long, destinations: ArrayList<Destination>, huts: ArrayList<Hut>)

        private external fun nativeDestroy(nativeRef: Long)
    }
}
