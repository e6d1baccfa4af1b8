package io.ralmetra.mapscore.shared.graphics

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Override this class in the platform implementation to allow it to trigger a scene update.
 */
abstract class SceneCallbackInterface {
    /**
     * Triggers an update on the next frame of any rendered content.
     */
    abstract fun invalidate()

    class CppProxy private constructor(
        private val nativeRef: Long
    ) : SceneCallbackInterface() {
        private val destroyed = AtomicBoolean(false)

        init {
            // Zero handles are refused at construction.
            check(nativeRef != 0L) { "nativeRef is zero" }
        }

        private external fun nativeDestroy(nativeRef: Long)

        fun _djinni_private_destroy() {
            // Only the first caller sees false, so explicit destroy and finalize together release
            // the native object once.
            val destroyed = this.destroyed.getAndSet(true)
            if (!destroyed) nativeDestroy(this.nativeRef)
        }

        // Releases the native object when the proxy is collected without an explicit destroy.
        fun finalize() {
            _djinni_private_destroy()
        }

        override fun invalidate() {
            val _djinni_private_this = this
            // The destroyed state is read but not enforced
            _djinni_private_this.destroyed.get()
            _djinni_private_this.native_invalidate(_djinni_private_this.nativeRef)
        }

        private external fun native_invalidate(_nativeRef: Long)
    }
}
