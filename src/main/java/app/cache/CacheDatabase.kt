package app.cache

import android.database.sqlite.SQLiteDatabase
import app.http.cache.ensureDirectoryExists
import java.io.File

/**
 * This provides access to a database of cached objects.
 *
 * The database class CacheDatabase is responsible for safe and concurrent access to the single
 * SQLite database cache.db in the cache directory. It pools database connections and allows
 * one writing connection and multiple reader connections at the same time.
 *
 * The database contains two additional indicies: "refresh_idx" and "expire_idx". These indicies
 * speed up searching for entries that need to be refreshed or entries that are expired.
 *
 * The database schema looks like this:
 *   CREATE TABLE cacheindex (
 *     tag CHARACTER(43) PRIMARY KEY,
 *     lastaccess INTEGER NOT NULL,
 *     refresh INTEGER DEFAULT -1,
 *     expire INTEGER NOT NULL,
 *     etag TEXT,
 *     lastmod INTEGER DEFAULT -1,
 *     size INTEGER NOT NULL
 *   );
 *   CREATE INDEX refresh_idx ON cacheindex (refresh);
 *   CREATE INDEX expire_idx ON cacheindex (expire);
 */
class CacheDatabase(
  private val cacheDirectory: File
) {
  val database = File(cacheDirectory, "cache.db")

  /**
   * Volatile so a connection set by one thread is seen by others reading it outside the lock.
   */
  @Volatile
  private var _database: SQLiteDatabase? = null
  private val handles = HashSet<CacheDatabaseHandle>()
  /**
   * The open connection is reused only while cache.db still exists on disk; if the file was
   * deleted, a fresh database and schema are created.
   */
  private val databaseObj get() = _database?.takeIf { database.exists() } ?: openDatabase()

  /**
   * Synchronized so two callers cannot both find no connection and open the database twice.
   */
  @Synchronized
  fun open(): CacheDatabaseHandle {
    val db = databaseObj
    db.acquireReference()
    val handle = CacheDatabaseHandle(this, db)
    handles += handle
    return handle
  }

  private fun openDatabase(): SQLiteDatabase {
    // A replaced connection stays open until every handle using it is released.
    _database?.close()
    _database = null
    // The directory is made first because the database file is created inside it.
    cacheDirectory.ensureDirectoryExists()

    val db = SQLiteDatabase.openDatabase(
        database.path,
        null,
        SQLiteDatabase.NO_LOCALIZED_COLLATORS or SQLiteDatabase.CREATE_IF_NECESSARY)
    // Write-ahead logging lets readers run while one connection writes.
    db.enableWriteAheadLogging()
    // IF NOT EXISTS makes the schema setup harmless when an existing file is reopened.
    db.execSQL("CREATE TABLE IF NOT EXISTS cacheindex (tag CHARACTER(43) PRIMARY KEY, lastaccess INTEGER NOT NULL, refresh INTEGER DEFAULT -1, expire INTEGER NOT NULL, etag TEXT, lastmod INTEGER DEFAULT -1, size INTEGER NOT NULL)")
    db.execSQL("CREATE INDEX IF NOT EXISTS refresh_idx ON cacheindex (refresh)")
    db.execSQL("CREATE INDEX IF NOT EXISTS expire_idx ON cacheindex (expire)")

    // Stored only after the schema exists, so later callers never get a bare database.
    _database = db
    return db
  }

  /**
   * Forgets the handle and drops its reference; the current shared connection stays open.
   */
  @Synchronized
  internal fun release(handle: CacheDatabaseHandle) {
    handles -= handle
    handle.sqldb.releaseReference()
  }
}
