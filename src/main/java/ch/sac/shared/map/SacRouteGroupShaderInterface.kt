/*
 * Declares a route shader that takes a list of SacRouteStyle values and can be viewed as a
 * ShaderProgramInterface, plus a CppProxy that forwards both calls through JNI. That shader view
 * is the argument SacGraphicsFactory.createSacRouteGroup expects.
 */
package ch.sac.shared.map

import io.ralmetra.mapscore.shared.graphics.shader.ShaderProgramInterface

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

abstract class SacRouteGroupShaderInterface {
    abstract fun setStyles(routeStylesStyles: ArrayList<SacRouteStyle>)

    abstract fun asShaderProgramInterface(): ShaderProgramInterface?

    // Forwards every call to the native implementation behind nativeRef.
    class CppProxy: SacRouteGroupShaderInterface {
        private val nativeRef: Long
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        private constructor(nativeRef: Long) {
            // error() throws IllegalStateException on a zero handle, so no proxy exists with
            // nativeRef 0.
            if (nativeRef == 0L) error("nativeRef is zero")
            this.nativeRef = nativeRef
        }

        private external fun nativeDestroy(nativeRef: Long)
        fun _djinni_private_destroy() {
            // getAndSet makes destroy once-only: if two threads call at the same time, only the
            // one that reads false calls nativeDestroy.
            val did = destroyed.getAndSet(true)
            if (!did) nativeDestroy(this.nativeRef)
        }

        fun finalize() {
            _djinni_private_destroy()
        }

        override fun setStyles(routeStylesStyles: ArrayList<SacRouteStyle>) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_setStyles(this.nativeRef,routeStylesStyles)
        }
        private external fun native_setStyles(_nativeRef: Long, routeStylesStyles: ArrayList<SacRouteStyle>)

        override fun asShaderProgramInterface(): ShaderProgramInterface? {
            // asShaderProgramInterface may return null, and that null is passed back unchanged.
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_asShaderProgramInterface(this.nativeRef)
        }
        private external fun native_asShaderProgramInterface(_nativeRef: Long): ShaderProgramInterface?
    }
}
