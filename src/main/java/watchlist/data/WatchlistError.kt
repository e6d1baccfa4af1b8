/*
 * Links each watchlist operation failure to the string resource id for its message. Callers read
 * that id through getErrorTextId.
 */
package watchlist.data

import ch.sac_cas.R

enum class WatchlistError(private val errorTextId: Int) {
    DELETE_ROUTE_FAILED(R.string.watchlist_delete_error),
    CREATE_WATCHLIST_FAILED(R.string.watchlist_create_failed_text),
    UPDATE_WATCHLIST_FAILED(R.string.watchlist_rename_failed_text),
    DELETE_WATCHLIST_FAILED(R.string.watchlist_delete_failed_text);

    fun getErrorTextId(): Int = errorTextId
}
