/*
 * Creates an HttpCache in the given directory.
 */
package modules

import app.cache.HttpCache
import java.io.File

object HttpCacheFactory {
    /**
     * The size passed is 50 × 1024 × 1024 = 52,428,800 bytes.
     */
    private const val CACHE_SIZE_BYTES = 50L * 1024L * 1024L

    @JvmStatic
    fun provide(cacheDirectory: File): HttpCache = HttpCache(cacheDirectory, CACHE_SIZE_BYTES)
}
