/*
 * Names the four states a download run can be in.
 */
package app.offline2

enum class DownloadPhase {
    IDLE, RUNNING, CANCELLED, PAUSED
}
