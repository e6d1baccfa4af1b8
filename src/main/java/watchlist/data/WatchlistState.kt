package watchlist.data

/**
 * isLoaded marks lists shown from the local cache after the server could not be reached;
 * lastUpdated is then the time of the last successful sync.
 */
data class WatchlistState(
    val isLoading: Boolean = false,
    val isLoaded: Boolean = false,
    val isProcessing: Boolean = false,
    val error: Exception? = null,
    val lastUpdated: Long = 0L
)
