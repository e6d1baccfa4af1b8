package app.cache

/**
 * One row of the cache index. Times are epoch milliseconds; a null refresh or lastModified is
 * stored as -1. The defaults describe an entry that is not in the index.
 */
data class CacheMetadata(
  val lastAccess: Long = 0L,
  val refresh: Long? = null,
  val expire: Long = 0L,
  val etag: String? = null,
  val lastModified: Long? = null,
  val size: Long = 0L
)
