/*
 * Declares the callback that reports a single clicked route by its Long id, plus a proxy that
 * forwards it to a native object. The proxy stores a non-zero handle, sends each call through JNI,
 * and releases the handle exactly once, either on explicit destroy or on finalize.
 */
package ch.sac.shared.map.layers

/**
 * Callback executed if a route is clicked
 */
abstract class SacSkitourenguruLayerCallbackInterface {
    abstract fun onClickedSkitourenguruRoute(routeId: Long)

    class CppProxy private constructor(nativeRef: Long) : SacSkitourenguruLayerCallbackInterface() {
        private val nativeRef: Long
        private val destroyed: java.util.concurrent.atomic.AtomicBoolean = java.util.concurrent.atomic.AtomicBoolean(false)

        init {
            check(nativeRef != 0L) { "nativeRef is zero" }
            this.nativeRef = nativeRef
        }
        override fun onClickedSkitourenguruRoute(routeId: Long) {
        // The check only runs with JVM assertions enabled, so the callback must not be used after
        // destroy.
        assert((!(destroyed.get())))
        native_onClickedSkitourenguruRoute(nativeRef, routeId)
    }
        private external fun native_onClickedSkitourenguruRoute(_nativeRef: Long, routeId: Long);


        private external fun nativeDestroy(nativeRef: Long)
        fun _djinni_private_destroy() {
            // Because getAndSet is atomic, concurrent destroy and finalize calls still free the
            // handle only once.
            val destroyed = this.destroyed.getAndSet(true)
            if (!destroyed) nativeDestroy(this.nativeRef)
        }
        fun finalize() {
            _djinni_private_destroy()
        }
    }
}
