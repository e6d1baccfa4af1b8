// Stand-in for the map SDK (no real rendering).
package io.ralmetra.offlinemap.offline

data class TimestampedUrl(val url: String, val timestamp: Long)
