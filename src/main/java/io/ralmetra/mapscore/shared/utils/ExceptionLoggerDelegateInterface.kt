/*
 * Declares an abstract callback that receives an error domain, a code, a map of string values and
 * a source location, plus a proxy subclass that forwards each call to a native object held by a
 * handle. The proxy frees that native object at most once, either through explicit destroy or
 * through finalization.
 */
package io.ralmetra.mapscore.shared.utils

import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Delegate interface for handling native exceptions in mapscore
 */
abstract class ExceptionLoggerDelegateInterface {
    /**
     * Logs a message with the given parameters
     */
    abstract fun logMessage(
        errorDomain: String,
        code: Int,
        customValues: HashMap<String, String>,
        function: String,
        file: String,
        line: Int
    )

    class CppProxy private constructor(
        private val nativeRef: Long
    ) : ExceptionLoggerDelegateInterface() {
        private val destroyed = AtomicBoolean(false)

        init {
            // A zero handle fails here with IllegalStateException, so a constructed proxy holds a
            // nonzero handle.
            check(nativeRef != 0L) { "nativeRef is zero" }
        }

        private external fun nativeDestroy(nativeRef: Long)

        fun _djinni_private_destroy() {
            // getAndSet returns the previous flag, so only the first caller sees false and frees
            // the handle; a later finalize does nothing.
            val destroyed = this.destroyed.getAndSet(true)
            if (!destroyed) nativeDestroy(nativeRef)
        }

        fun finalize() {
            _djinni_private_destroy()
        }

        override fun logMessage(
            errorDomain: String,
            code: Int,
            customValues: HashMap<String, String>,
            function: String,
            file: String,
            line: Int
        ) {
            destroyed.get()
            // Forwards the handle and all arguments unchanged to the native implementation.
            native_logMessage(nativeRef, errorDomain, code, customValues, function, file, line)
        }

        private external fun native_logMessage(
            nativeRef: Long,
            errorDomain: String,
            code: Int,
            customValues: HashMap<String, String>,
            function: String,
            file: String,
            line: Int
        )
    }
}
