/*
 * Enumerates five download states: none, locked, downloading, downloaded and error.
 */
package app.route

enum class DownloadState2 {
    NONE,
    LOCKED,
    DOWNLOADING,
    DOWNLOADED,
    ERROR,
}
