/*
 * Keeps watch lists and their routes in two SQLite tables: watch_list has one row per list with
 * its place among the lists, and watch_list_route has one row per route entry with its list
 * identifier and place inside that list. Every public method is @Synchronized, and every one
 * except getWatchLists runs its statements through transaction, so a shift of positions and the
 * insert or delete that needs it are committed together or rolled back together. insertWatchList
 * and insertRoute are the shared write steps behind the add, append and reset methods, and
 * getWatchLists rebuilds WatchList objects from both tables.
 */
package ch.sac.shared.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

/**
 * UserDatabase over an SQLite file: the watch lists in the order they were added, and the routes
 * of each list by position.
 */
internal class SqliteUserDatabase(path: String) : UserDatabase() {

    /**
     * Opens the file at path, creating it if needed, and creates both tables only when they are
     * missing, so existing rows survive each start. watch_list_route has no key of its own, so the
     * same route can be stored more than once in a list.
     */
    private val database: SQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(path, null).apply {
        execSQL(
            "CREATE TABLE IF NOT EXISTS watch_list (identifier TEXT PRIMARY KEY, name TEXT NOT NULL, " +
                "created_at INTEGER NOT NULL, need_offline INTEGER NOT NULL, position INTEGER NOT NULL)"
        )
        execSQL(
            "CREATE TABLE IF NOT EXISTS watch_list_route (list_identifier TEXT NOT NULL REFERENCES watch_list (identifier), " +
                "position INTEGER NOT NULL, item_id TEXT NOT NULL, route_id INTEGER NOT NULL)"
        )
    }

    /**
     * Makes room first: every entry at or after index moves one place down, then the new route
     * takes index. For example, positions 0, 1, 2 with index 1 become 0, 2, 3, and the new route
     * gets 1.
     */
    @Synchronized
    override fun addToWatchList(listIdentifier: String, route: WatchListRouteIdentifier, index: Int) = transaction {
        database.execSQL(
            "UPDATE watch_list_route SET position = position + 1 WHERE list_identifier = ? AND position >= ?",
            arrayOf(listIdentifier, index)
        )
        insertRoute(listIdentifier, route, index)
    }

    /**
     * The transaction makes the position lookup, route deletion and inserts done by
     * insertWatchList commit as one unit.
     */
    @Synchronized
    override fun addWatchList(watchList: WatchList) = transaction { insertWatchList(watchList) }

    /**
     * The next position is one past the largest in the list. An empty or unknown list has MAX of
     * NULL, and COALESCE turns that into 0. For example, positions 0 to 4 give 5.
     */
    @Synchronized
    override fun appendToWatchList(listIdentifier: String, route: WatchListRouteIdentifier) = transaction {
        val position = database.rawQuery(
            "SELECT COALESCE(MAX(position) + 1, 0) FROM watch_list_route WHERE list_identifier = ?", arrayOf(listIdentifier)
        ).use { it.moveToFirst(); it.getInt(0) }
        insertRoute(listIdentifier, route, position)
    }

    @Synchronized
    override fun getWatchLists(): ArrayList<WatchList> {
        val lists = database.rawQuery(
            "SELECT identifier, name, created_at, need_offline FROM watch_list ORDER BY position", null
        ).use { c ->
            val result = ArrayList<WatchList>()
            // need_offline is stored as 1 or 0 and read back as true only for 1. routes starts
            // empty and is filled by the second query.
            while (c.moveToNext()) result += WatchList(c.getString(0), c.getString(1), c.getLong(2), c.getInt(3) == 1, ArrayList())
            result
        }
        // The identifier map lets each route row find its list directly instead of scanning all
        // lists.
        val byIdentifier = lists.associateBy { it.identifier }
        // Route rows come in ascending position across all lists, so each list receives its routes
        // in position order. Rows whose list identifier matches no list are dropped by the safe
        // call.
        database.rawQuery("SELECT list_identifier, item_id, route_id FROM watch_list_route ORDER BY position", null).use { c ->
            while (c.moveToNext()) byIdentifier[c.getString(0)]?.routes?.add(WatchListRouteIdentifier(c.getString(1), c.getLong(2)))
        }
        return lists
    }

    /**
     * Removes every entry of the route in the list, then closes the gaps. The old positions are
     * read in descending order before the delete.
     */
    @Synchronized
    override fun removeFromWatchList(listIdentifier: String, identifier: Long) = transaction {
        val positions = database.rawQuery(
            "SELECT position FROM watch_list_route WHERE list_identifier = ? AND route_id = ? ORDER BY position DESC",
            arrayOf(listIdentifier, identifier.toString())
        ).use { c ->
            val result = ArrayList<Int>()
            while (c.moveToNext()) result += c.getInt(0)
            result
        }
        database.delete("watch_list_route", "list_identifier = ? AND route_id = ?", arrayOf(listIdentifier, identifier.toString()))
        // Working from the highest removed position down keeps the numbering right. For example,
        // with entries 0 to 4 and removed positions [3, 1], the rows left are 0, 2, 4. Closing gap
        // 3 turns 4 into 3, and closing gap 1 turns 2, 3 into 1, 2, which gives 0, 1, 2. In
        // ascending order the result would be 0, 1, 3.
        positions.forEach { removed ->
            database.execSQL(
                "UPDATE watch_list_route SET position = position - 1 WHERE list_identifier = ? AND position > ?",
                arrayOf(listIdentifier, removed)
            )
        }
    }

    /**
     * The route rows go first, so no route row is left referring to the deleted list. The other
     * lists keep their positions, and ORDER BY still gives their relative order.
     */
    @Synchronized
    override fun removeWatchList(listIdentifier: String) = transaction {
        database.delete("watch_list_route", "list_identifier = ?", arrayOf(listIdentifier))
        database.delete("watch_list", "identifier = ?", arrayOf(listIdentifier))
    }

    /**
     * Both tables are empty before each insertWatchList, so the lists get positions 0, 1, 2 and so
     * on in the given order. A repeated identifier in the input replaces the earlier list in
     * place, keeping its position.
     */
    @Synchronized
    override fun resetWatchLists(watchLists: ArrayList<WatchList>) = transaction {
        database.delete("watch_list_route", null, null)
        database.delete("watch_list", null, null)
        watchLists.forEach { insertWatchList(it) }
    }

    /** Adds the list, or replaces a list with the same identifier in place. */
    private fun insertWatchList(watchList: WatchList) {
        // Takes the existing row's position when the identifier is already stored, otherwise one
        // past the largest position, or 0 for an empty table.
        val position = database.rawQuery(
            "SELECT COALESCE((SELECT position FROM watch_list WHERE identifier = ?), " +
                "(SELECT COALESCE(MAX(position) + 1, 0) FROM watch_list))",
            arrayOf(watchList.identifier)
        ).use { it.moveToFirst(); it.getInt(0) }
        // Clears the list's old routes before the fresh ones are written, because route rows have
        // no key that would stop duplicates.
        database.delete("watch_list_route", "list_identifier = ?", arrayOf(watchList.identifier))
        // CONFLICT_REPLACE swaps out an existing row with the same primary key identifier, and the
        // position read above keeps its place.
        database.insertWithOnConflict("watch_list", null, ContentValues().apply {
            put("identifier", watchList.identifier)
            put("name", watchList.name)
            put("created_at", watchList.createdAt)
            put("need_offline", if (watchList.needOffline) 1 else 0)
            put("position", position)
        }, SQLiteDatabase.CONFLICT_REPLACE)
        // Routes are renumbered 0 to n-1 in the order of watchList.routes.
        watchList.routes.forEachIndexed { index, route -> insertRoute(watchList.identifier, route, index) }
    }

    /**
     * insertOrThrow raises SQLException on failure. Inside transaction, that skips
     * setTransactionSuccessful, so everything done in the block is rolled back.
     */
    private fun insertRoute(listIdentifier: String, route: WatchListRouteIdentifier, position: Int) {
        database.insertOrThrow("watch_list_route", null, ContentValues().apply {
            put("list_identifier", listIdentifier)
            put("position", position)
            put("item_id", route.itemId)
            // route_id holds route.identifier and item_id holds route.itemId. getWatchLists reads
            // them back into WatchListRouteIdentifier in that pairing.
            put("route_id", route.identifier)
        })
    }

    /**
     * block's exceptions propagate. endTransaction runs in finally and commits only when
     * setTransactionSuccessful was reached, otherwise it rolls back.
     */
    private fun transaction(block: () -> Unit) {
        database.beginTransaction()
        try {
            block()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
