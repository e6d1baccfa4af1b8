/*
 * Declares watch-list storage as an abstract class whose operations add, append, list, remove and
 * reset watch lists keyed by a string identifier. The outer factory returns SqliteUserDatabase,
 * while the nested CppProxy forwards each call through JNI to a native object named by a nonzero
 * handle. That native object is released through _djinni_private_destroy or finalization, and an
 * AtomicBoolean makes the release happen at most once.
 */
package ch.sac.shared.database

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Watch-list storage; userDatabase(path) returns the SQLite implementation.
 */
abstract class UserDatabase {
    /**
     * Takes an explicit index, unlike appendToWatchList, which takes only the list identifier and
     * route.
     */
    abstract fun addToWatchList(listIdentifier: String, route: WatchListRouteIdentifier, index: Int)

    abstract fun addWatchList(watchList: WatchList)

    abstract fun appendToWatchList(listIdentifier: String, route: WatchListRouteIdentifier)

    abstract fun getWatchLists(): ArrayList<WatchList>

    /**
     * The route is named here by a Long identifier, not by the WatchListRouteIdentifier passed
     * when adding.
     */
    abstract fun removeFromWatchList(listIdentifier: String, identifier: Long)

    abstract fun removeWatchList(listIdentifier: String)

    /**
     * Takes a whole collection of lists in one call, the same type getWatchLists returns.
     */
    abstract fun resetWatchLists(watchLists: ArrayList<WatchList>)

    // Forwards every call to the native object referenced by nativeRef
    class CppProxy private constructor(private val nativeRef: Long) : UserDatabase() {
        // Becomes true on the first _djinni_private_destroy call; getAndSet there makes checking
        // and setting one atomic step.
        private val destroyed = AtomicBoolean(false)

        // The constructor is private, so instances come from inside the class or through JNI; a
        // zero handle names no native object, so construction fails with IllegalStateException
        // before any native call receives it.
        init {
            if (!(nativeRef != 0L)) {
                throw IllegalStateException("nativeRef is zero".toString())
            }
        }

        override fun addToWatchList(
            listIdentifier: String,
            route: WatchListRouteIdentifier,
            index: Int,
        ) {
            destroyed.get()
            // Each override passes nativeRef first so the native side can find its object; the
            // other arguments go through unchanged.
            native_addToWatchList(this.nativeRef, listIdentifier, route, index)
        }

        override fun addWatchList(watchList: WatchList) {
            destroyed.get()
            native_addWatchList(this.nativeRef, watchList)
        }

        override fun appendToWatchList(listIdentifier: String, route: WatchListRouteIdentifier) {
            destroyed.get()
            native_appendToWatchList(this.nativeRef, listIdentifier, route)
        }

        override fun getWatchLists(): ArrayList<WatchList> {
            destroyed.get()
            return native_getWatchLists(this.nativeRef)
        }

        override fun removeFromWatchList(listIdentifier: String, identifier: Long) {
            destroyed.get()
            native_removeFromWatchList(this.nativeRef, listIdentifier, identifier)
        }

        override fun removeWatchList(listIdentifier: String) {
            destroyed.get()
            native_removeWatchList(this.nativeRef, listIdentifier)
        }

        override fun resetWatchLists(watchLists: ArrayList<WatchList>) {
            destroyed.get()
            native_resetWatchLists(this.nativeRef, watchLists)
        }

        private external fun native_addToWatchList(
            nativeRef: Long,
            listIdentifier: String,
            route: WatchListRouteIdentifier,
            index: Int,
        ): Unit

        private external fun native_addWatchList(nativeRef: Long, watchList: WatchList): Unit

        private external fun native_appendToWatchList(
            nativeRef: Long,
            listIdentifier: String,
            route: WatchListRouteIdentifier,
        ): Unit

        private external fun native_getWatchLists(nativeRef: Long): ArrayList<WatchList>

        private external fun native_removeFromWatchList(
            nativeRef: Long,
            listIdentifier: String,
            identifier: Long,
        ): Unit

        private external fun native_removeWatchList(nativeRef: Long, listIdentifier: String): Unit

        private external fun native_resetWatchLists(nativeRef: Long, watchLists: ArrayList<WatchList>): Unit

        // Frees the native object behind nativeRef; _djinni_private_destroy guards it so one
        // handle is freed at most once.
        private external fun nativeDestroy(nativeRef: Long)

        fun _djinni_private_destroy() {
            // Example: an explicit destroy followed by finalize gets false first, so nativeDestroy
            // runs, then true, so it is skipped; two threads racing likewise see false only once.
            val destroyed = this.destroyed.getAndSet(true)
            if (!destroyed) nativeDestroy(this.nativeRef)
        }

        // The JVM calls finalize before reclaiming the object, so a proxy never destroyed
        // explicitly still frees its native object.
        fun finalize() {
            _djinni_private_destroy()
        }

        companion object {
            /**
             * Native factory, separate from the outer companion's userDatabase.
             */
            @JvmStatic
            external fun userDatabase(path: String): UserDatabase
        }
    }

    companion object {
        /**
         * Returns the Kotlin SQLite implementation, not a CppProxy.
         */
        @JvmStatic
        fun userDatabase(path: String): UserDatabase {
            // Opens the SQLite file at path, creating it on first use.
            return SqliteUserDatabase(path)
        }
    }
}
