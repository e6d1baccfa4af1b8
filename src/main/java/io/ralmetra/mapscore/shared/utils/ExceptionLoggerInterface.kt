/*
 * Offers a static entry point that passes an exception-logging delegate to native code through the
 * nested proxy. That proxy wraps a nonzero native handle and frees it at most once, guarded by an
 * atomic flag.
 */
package io.ralmetra.mapscore.shared.utils

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Interface for setting up exception logging in mapscore
 */
abstract class ExceptionLoggerInterface {
    companion object {
        /**
         * Sets up the logger to use the given callback
         */
        @JvmStatic
        fun setLoggerDelegate(delegate: ExceptionLoggerDelegateInterface) {
            // The work happens in the native function; @JvmStatic lets Java call this as a static
            // method.
            CppProxy.setLoggerDelegate(delegate)
        }
    }

    class CppProxy private constructor(
        private val nativeRef: Long
    ) : ExceptionLoggerInterface() {
        private val destroyed = AtomicBoolean(false)

        companion object {
            @JvmStatic
            external fun setLoggerDelegate(delegate: ExceptionLoggerDelegateInterface)
        }

        init {
            check(nativeRef != 0L) { "nativeRef is zero" }
        }

        private external fun nativeDestroy(nativeRef: Long)

        fun _djinni_private_destroy() {
            // The first call sees false and frees; repeated destroy or finalize calls skip.
            val destroyed = this.destroyed.getAndSet(true)
            if (!destroyed) nativeDestroy(nativeRef)
        }

        fun finalize() {
            _djinni_private_destroy()
        }
    }
}
