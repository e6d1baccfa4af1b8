/*
 * Wraps one reference to the shared SQLite connection from CacheDatabase and runs every query on
 * the cacheindex table through it. Each query method first checks that the handle is still open.
 * Closing hands the handle back to CacheDatabase once, and a handle that is garbage collected
 * while open is logged and closed then.
 */
package app.cache

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import app.lock.counter
import java.io.Closeable

class CacheDatabaseHandle(
  private val cacheDatabase: CacheDatabase,
  internal val sqldb: SQLiteDatabase
) : Closeable {
  /**
   * Volatile, so the check in each query sees a close made on another thread.
   */
  @Volatile
  var closed = false
    private set

  override fun close() {
    // Locking on the handle lets repeated or concurrent close() calls release the reference just
    // once; closed is set after release, so it stays false if release throws.
    synchronized(this) {
      if (closed)
        return

      cacheDatabase.release(this)
      closed = true
    }
  }

  /**
   * Catches handles that were never closed, whose connection reference would otherwise never be
   * dropped.
   */
  protected fun finalize() {
    if (closed)
      return

    Log.e("CacheDatabase", "Database handle has leaked!")

    close()
  }

  fun findEvictableTags(immunityTimeSpan: Long): List<String> {
    check(!closed) { "CacheDatabase was already closed" }

    // With now at 1,000,000 and immunityTimeSpan at 60,000, a row qualifies only if expire <
    // 1,000,000 and lastaccess < 940,000, and it has no etag and a lastmod of -1 or null.
    val now = System.currentTimeMillis() + counter
    return sqldb.query(false, "cacheindex", arrayOf("tag"),
            "expire < ? AND lastaccess < ? AND etag is null AND (lastmod is null OR lastmod = -1)",
            arrayOf(now.toString(), (now - immunityTimeSpan).toString()), null, null, null, null)
        .use {
          mutableListOf<String>().apply {
            while (it.moveToNext())
              add(it.getString(it.getColumnIndex("tag")))
          }.toList()
        }
  }

  fun findOldestTag(immunityTimeSpan: Long): String? {
    check(!closed) { "CacheDatabase was already closed" }

    // Sorting ascending by lastaccess with a limit of one row yields the least recently accessed
    // tag outside the immunity window, or null if there is none.
    return sqldb.query(false, "cacheindex", arrayOf("tag"),
            "lastaccess < ?", arrayOf((System.currentTimeMillis() - immunityTimeSpan + counter).toString()),
            null, null, "lastaccess ASC", "1")
        .use {
          if (it.moveToFirst())
            it.getString(it.getColumnIndex("tag"))
          else
            null
        }
  }

  @SuppressLint("Recycle")
  fun getTotalSize(): Long {
    check(!closed) { "CacheDatabase was already closed" }

    return sqldb.rawQuery("SELECT sum(size) FROM cacheindex", null)
        .use {
          if (it.moveToFirst())
            it.getLong(0)
          else null
        } ?: 0L
  }

  fun getMetadata(cacheTag: String): CacheMetadata {
    check(!closed) { "CacheDatabase was already closed" }

    return sqldb.query(false, "cacheindex",
            arrayOf("lastaccess", "expire", "refresh", "etag", "lastmod", "size"),
            "tag = ?", arrayOf(cacheTag), null, null, null, null)
        .use {
          // An unknown tag yields a default CacheMetadata instead of null.
          if (!it.moveToFirst()) {
            return@use CacheMetadata()
          }

          val lastAccess = it.getLong(it.getColumnIndex("lastaccess"))
          val expire = it.getLong(it.getColumnIndex("expire"))
          val refresh = it.getLong(it.getColumnIndex("refresh"))
          val etag = it.getString(it.getColumnIndex("etag"))
          val lastModified = it.getLong(it.getColumnIndex("lastmod"))
          val size = it.getLong(it.getColumnIndex("size"))

          CacheMetadata(lastAccess, refresh, expire, etag, lastModified, size)
        }
  }

  fun deleteEntry(cacheTag: String): Int {
    check(!closed) { "CacheDatabase was already closed" }

    return sqldb.delete("cacheindex", "tag = ?", arrayOf(cacheTag))
  }

  fun insertEntry(cacheTag: String, cacheMetadata: CacheMetadata): Long {
    check(!closed) { "CacheDatabase was already closed" }

    val values = ContentValues()
    values.apply {
      put("tag", cacheTag)
      // A null refresh or lastModified is stored as -1, the column default, which
      // findEvictableTags treats as having no lastmod.
      put("refresh", cacheMetadata.refresh
          ?: -1L)
      put("expire", cacheMetadata.expire)
      put("size", cacheMetadata.size)
      if (cacheMetadata.etag != null)
        put("etag", cacheMetadata.etag)
      else
        putNull("etag")
      put("lastmod", cacheMetadata.lastModified
          ?: -1L)
      put("lastaccess", cacheMetadata.lastAccess)
    }

    // REPLACE overwrites any row with the same tag, which is the primary key, and throws on
    // failure instead of returning -1.
    return sqldb.replaceOrThrow("cacheindex", null, values)
  }

  fun updateLastAccess(cacheTag: String, time: Long): Int {
    check(!closed) { "CacheDatabase was already closed" }

    val values = ContentValues().apply {
      put("lastaccess", time)
    }

    return sqldb.update("cacheindex", values, "tag = ?", arrayOf(cacheTag))
  }

  fun updateEntry(cacheTag: String, cacheMetadata: CacheMetadata): Int {
    check(!closed) { "CacheDatabase was already closed" }

    val values = ContentValues()
    values.apply {
      put("tag", cacheTag)
      put("refresh", cacheMetadata.refresh
          ?: -1L)
      put("expire", cacheMetadata.expire)
      put("size", cacheMetadata.size)
      if (cacheMetadata.etag != null)
        put("etag", cacheMetadata.etag)
      else
        putNull("etag")
      put("lastmod", cacheMetadata.lastModified
          ?: -1L)
      put("lastaccess", cacheMetadata.lastAccess)
    }

    // Only changes an existing row; it returns 0 and inserts nothing when the tag is absent.
    return sqldb.update("cacheindex", values, "tag = ?", arrayOf(cacheTag))
  }
}
