/*
 * Declares a group of route lines that can be viewed as a graphics object, plus a CppProxy that
 * forwards both operations through JNI. A caller fills the group with setLines, passing
 * SacRouteDescription values that each carry points and a styleIndex. The caller can then get a
 * GraphicsObjectInterface view from asGraphicsObject, which may be null.
 */
package ch.sac.shared.map

import io.ralmetra.mapscore.shared.graphics.objects.GraphicsObjectInterface

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

abstract class SacRouteGroupInterface {
    abstract fun setLines(lines: ArrayList<SacRouteDescription>)

    abstract fun asGraphicsObject(): GraphicsObjectInterface?

    // Forwards every call to the native implementation behind nativeRef.
    class CppProxy: SacRouteGroupInterface {
        private val nativeRef: Long
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        private constructor(nativeRef: Long) {
            if (nativeRef == 0L) error("nativeRef is zero")
            this.nativeRef = nativeRef
        }

        private external fun nativeDestroy(nativeRef: Long)
        fun _djinni_private_destroy() {
            // Only the first call releases the native group; a second call or a later finalize
            // finds the flag set and does nothing.
            val did = destroyed.getAndSet(true)
            if (!did) nativeDestroy(this.nativeRef)
        }

        fun finalize() {
            _djinni_private_destroy()
        }

        override fun setLines(lines: ArrayList<SacRouteDescription>) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_setLines(this.nativeRef,lines)
        }
        private external fun native_setLines(_nativeRef: Long, lines: ArrayList<SacRouteDescription>)

        override fun asGraphicsObject(): GraphicsObjectInterface? {
            // The nullable result from native code is passed back unchanged, so callers must
            // handle null.
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_asGraphicsObject(this.nativeRef)
        }
        private external fun native_asGraphicsObject(_nativeRef: Long): GraphicsObjectInterface?
    }
}
