/*
 * Exposes a native version string through a static call forwarded to a proxy, which wraps a
 * nonzero native handle and frees it at most once, explicitly or on finalization.
 */
package io.ralmetra.mapscore.shared

import java.util.concurrent.atomic.AtomicBoolean

abstract class MapsCoreSharedModule {
    class CppProxy private constructor(
        private val nativeRef: Long
    ) : MapsCoreSharedModule() {
        private val destroyed = AtomicBoolean(false)

        init {
            check(nativeRef != 0L) { "nativeRef is zero" }
        }

        private external fun nativeDestroy(nativeRef: Long)

        fun _djinni_private_destroy() {
            // getAndSet lets only the first caller reach nativeDestroy, so a later explicit or
            // finalizer call skips it.
            val destroyed = this.destroyed.getAndSet(true)
            if (!destroyed) nativeDestroy(this.nativeRef)
        }

        fun finalize() {
            _djinni_private_destroy()
        }

        companion object {
            @JvmStatic
            external fun version(): String
        }
    }

    companion object {
        @JvmStatic
        fun version(): String {
            return CppProxy.version()
        }
    }
}
