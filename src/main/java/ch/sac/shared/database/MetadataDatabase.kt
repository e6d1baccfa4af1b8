/*
 * Declares the query interface for destination and route metadata: lookups by id, routes of a
 * destination, the full destination set, and filtered, sorted search. The outer companion's
 * factory builds a SqliteMetadataDatabase. CppProxy is a second implementation that holds a native
 * handle and forwards each call, with that handle, to a matching external function. A destroyed
 * flag shared by all of CppProxy's methods makes the native release run once, whether it comes
 * from an explicit destroy or from finalization.
 */
package ch.sac.shared.database

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every instance comes from metadataDatabase(path), which opens the SQLite file at path.
 */
abstract class MetadataDatabase {
    abstract fun updatePath(path: String)

    abstract fun getDestinations(destinationIds: ArrayList<Long>): DestinationCollection

    abstract fun getDestinationRoutes(destinationId: Long, discipline: Discipline?): RouteCollection

    abstract fun getRoutes(routeIds: ArrayList<Long>): RouteCollection

    abstract fun getAllDestinations(): DestinationCollection

    abstract fun searchDestinations(text: String, category: MetadataSearchCategory?, filters: ArrayList<MetadataFilter>, sorting: MetadataSorting): ArrayList<DestinationWrapper>

    companion object {
        // @JvmStatic lets Java call MetadataDatabase.metadataDatabase(path) without going through
        // Companion; it returns a SqliteMetadataDatabase, not a CppProxy.
        @JvmStatic
        fun metadataDatabase(path: String): MetadataDatabase = SqliteMetadataDatabase(path)
    }

    /**
     * No Kotlin code outside CppProxy can call this private constructor.
     */
    class CppProxy private constructor(
        private val nativeRef: Long
    ) : MetadataDatabase() {

        private val destroyed = AtomicBoolean(false)

        init {
            // check throws IllegalStateException for a zero handle, so every proxy holds a nonzero
            // nativeRef.
            check(nativeRef != 0L) { "nativeRef is zero" }
        }

        fun _djinni_private_destroy() {
            // getAndSet returns the old flag, so only the first call, from any thread, sees false
            // and releases the handle.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef)
            }
        }

        /**
         * Runs the same release when the garbage collector finalizes the proxy; after an explicit
         * destroy it does nothing.
         */
        fun finalize() {
            this._djinni_private_destroy()
        }

        override fun updatePath(path: String) {
            // Kotlin assert only runs when JVM assertions are enabled, so without them this check
            // is skipped.
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_updatePath(nativeRef, path)
        }

        private external fun native_updatePath(_nativeRef: Long, path: String)

        override fun getDestinations(destinationIds: ArrayList<Long>): DestinationCollection {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            return native_getDestinations(nativeRef, destinationIds)
        }

        private external fun native_getDestinations(_nativeRef: Long, destinationIds: ArrayList<Long>): DestinationCollection

        override fun getDestinationRoutes(destinationId: Long, discipline: Discipline?): RouteCollection {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            return native_getDestinationRoutes(nativeRef, destinationId, discipline)
        }

        private external fun native_getDestinationRoutes(_nativeRef: Long, destinationId: Long, discipline: Discipline?): RouteCollection

        override fun getRoutes(routeIds: ArrayList<Long>): RouteCollection {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            return native_getRoutes(nativeRef, routeIds)
        }

        private external fun native_getRoutes(_nativeRef: Long, routeIds: ArrayList<Long>): RouteCollection

        override fun getAllDestinations(): DestinationCollection {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            return native_getAllDestinations(nativeRef)
        }

        private external fun native_getAllDestinations(_nativeRef: Long): DestinationCollection

        override fun searchDestinations(text: String, category: MetadataSearchCategory?, filters: ArrayList<MetadataFilter>, sorting: MetadataSorting): ArrayList<DestinationWrapper> {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            return native_searchDestinations(nativeRef, text, category, filters, sorting)
        }

        private external fun native_searchDestinations(_nativeRef: Long, text: String, category: MetadataSearchCategory?, filters: ArrayList<MetadataFilter>, sorting: MetadataSorting): ArrayList<DestinationWrapper>

        private external fun nativeDestroy(nativeRef: Long)

        companion object {
            // Native factory, separate from the outer companion's metadataDatabase.
            @JvmStatic
            external fun metadataDatabase(path: String): MetadataDatabase
        }
    }
}
