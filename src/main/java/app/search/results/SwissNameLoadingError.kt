/*
 * Wraps a failed Swiss name lookup and whether it happened while offline.
 */
package app.search.results

data class SwissNameLoadingError(val throwable: Throwable, val isOffline: Boolean)
