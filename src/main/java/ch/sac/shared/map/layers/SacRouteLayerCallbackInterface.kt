/*
 * Declares the callback that the route layer uses to report clicked routes, plus a proxy that
 * forwards it to a native object. The proxy keeps a non-zero native handle and sends each
 * onClickedRoutes call to it through JNI. It frees the handle exactly once, either through an
 * explicit _djinni_private_destroy call or when the object is finalized.
 */
package ch.sac.shared.map.layers

/**
 * Callback executed if one or more routes are clicked
 */
abstract class SacRouteLayerCallbackInterface {
    abstract fun onClickedRoutes(routes: ArrayList<SacRouteSegmentId>)

    class CppProxy private constructor(nativeRef: Long) : SacRouteLayerCallbackInterface() {
        private val nativeRef: Long
        private val destroyed: java.util.concurrent.atomic.AtomicBoolean = java.util.concurrent.atomic.AtomicBoolean(false)

        init {
            check(nativeRef != 0L) { "nativeRef is zero" }
            this.nativeRef = nativeRef
        }
        override fun onClickedRoutes(routes: ArrayList<SacRouteSegmentId>) {
        // The check depends on JVM assertions being enabled, so callers must not invoke the
        // callback after destroy.
        assert((!(destroyed.get())))
        native_onClickedRoutes(nativeRef, routes)
    }
        private external fun native_onClickedRoutes(_nativeRef: Long, routes: ArrayList<SacRouteSegmentId>);


        private external fun nativeDestroy(nativeRef: Long)
        fun _djinni_private_destroy() {
            // getAndSet returns the previous flag, so when an explicit destroy and finalize both
            // run, only the first one frees the handle.
            val destroyed = this.destroyed.getAndSet(true)
            if (!destroyed) nativeDestroy(this.nativeRef)
        }
        fun finalize() {
            _djinni_private_destroy()
        }
    }
}
