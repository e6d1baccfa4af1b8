/*
 * Declares a factory for route shader and route group objects, plus a CppProxy that builds them by
 * calling a native factory through JNI. Both factory methods return nullable results, so callers
 * must check for null before use. A caller can pass the ShaderProgramInterface from a created
 * shader's asShaderProgramInterface to createSacRouteGroup.
 */
package ch.sac.shared.map

import io.ralmetra.mapscore.shared.graphics.shader.ShaderProgramInterface

import java.util.concurrent.atomic.AtomicBoolean

abstract class SacGraphicsFactory {
    abstract fun createSacRouteShader(): SacRouteGroupShaderInterface?

    abstract fun createSacRouteGroup(shader: ShaderProgramInterface): SacRouteGroupInterface?

    // Forwards every call to the native implementation behind nativeRef.
    class CppProxy: SacGraphicsFactory {
        private val nativeRef: Long
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        // A zero handle is rejected with IllegalStateException, so nativeRef is never 0 after
        // construction.
        private constructor(nativeRef: Long) {
            if (nativeRef == 0L) error("nativeRef is zero")
            this.nativeRef = nativeRef
        }

        private external fun nativeDestroy(nativeRef: Long)
        fun _djinni_private_destroy() {
            // Only the first call reaches nativeDestroy; later calls, including the one from
            // finalize, see true and return.
            val did = destroyed.getAndSet(true)
            if (!did) nativeDestroy(this.nativeRef)
        }

        fun finalize() {
            _djinni_private_destroy()
        }

        override fun createSacRouteShader(): SacRouteGroupShaderInterface? {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_createSacRouteShader(this.nativeRef)
        }
        private external fun native_createSacRouteShader(_nativeRef: Long): SacRouteGroupShaderInterface?

        override fun createSacRouteGroup(shader: ShaderProgramInterface): SacRouteGroupInterface? {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_createSacRouteGroup(this.nativeRef,shader)
        }
        private external fun native_createSacRouteGroup(_nativeRef: Long, shader: ShaderProgramInterface): SacRouteGroupInterface?
    }
}
