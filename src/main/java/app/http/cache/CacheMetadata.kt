/*
 * Reads cache timing metadata from OkHttp response headers, trying header names in a fixed order
 * and returning null when none yields a value.
 */
package app.http.cache

import app.lock.counter
import okhttp3.Response

/**
 * A header that is present but does not parse falls through to the next name.
 */
internal fun Response.parseNextRefresh(): Long? {
  return header("X-Next-Refresh")?.let { HttpDates.parse(it)?.time }
      ?: header("X-Amz-Meta-Next-Refresh")?.let { HttpDates.parse(it)?.time }
      ?: header("X-MS-Meta-Nextrefresh")?.let { HttpDates.parse(it)?.time }
}

internal fun Response.parseBackoffMillis(): Long? {
  // Converts whole seconds to milliseconds, e.g. "30" gives 30000; non-integer values give null.
  return header("X-Amz-Meta-Backoff")?.toIntOrNull()?.times(1000L)
}

/**
 * Parses the best-before time from the response headers, falls back on the
 * Cache-Control max-age if it is positive.
 */
internal fun Response.parseBestBefore(): Long? {
  header("Expires")?.let { HttpDates.parse(it)?.time }?.let { return it }
  header("X-Best-Before")?.let { HttpDates.parse(it)?.time }?.let { return it }
  header("X-Amz-Meta-Best-Before")?.let { HttpDates.parse(it)?.time }?.let { return it }
  header("X-MS-Meta-Bestbefore")?.let { HttpDates.parse(it)?.time }?.let { return it }
  // Reached only when no date header parses; a max-age of zero or less gives null.
  return cacheControl.maxAgeSeconds.takeIf { it > 0 }?.let {
    System.currentTimeMillis() + counter + it.toLong() * 1000
  }
}
