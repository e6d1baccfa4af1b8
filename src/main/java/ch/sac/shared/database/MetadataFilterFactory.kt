/*
 * Supplies the filter specs offered for a search category. The outer static method delegates to
 * MetadataFilterSpecs.forCategory. CppProxy holds a native handle that it releases once, and it
 * also declares a native variant of the same lookup.
 */
package ch.sac.shared.database

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This class is only reached through the static getFilterSpecsForCategory, which returns the
 * specs of MetadataFilterSpecs.
 */
abstract class MetadataFilterFactory {
    companion object {
        @JvmStatic
        fun getFilterSpecsForCategory(category: MetadataSearchCategory?): ArrayList<MetadataFilterSpec> =
            MetadataFilterSpecs.forCategory(category)
    }

    class CppProxy private constructor(
        private val nativeRef: Long
    ) : MetadataFilterFactory() {

        private val destroyed = AtomicBoolean(false)

        init {
            check(nativeRef != 0L) { "nativeRef is zero" }
        }

        fun _djinni_private_destroy() {
            // Only the first caller flips the flag and frees the handle; finalize goes through
            // this same path.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef)
            }
        }

        fun finalize() {
            this._djinni_private_destroy()
        }

        private external fun nativeDestroy(nativeRef: Long)

        companion object {
            @JvmStatic
            external fun getFilterSpecsForCategory(category: MetadataSearchCategory?): ArrayList<MetadataFilterSpec>
        }
    }
}
