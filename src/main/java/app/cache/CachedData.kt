/*
 * Bundles a cached response's head lines, body stream and body length.
 */
package app.cache

import java.io.InputStream

data class CachedData(
  val head: List<String>,
  val body: InputStream,
  val contentLength: Long
)
