/*
 * Signals that a cache-only request found no cached resource for url.
 */
package app.cache

import java.io.IOException

class CacheMissException(
  val url: String
) : IOException("Cache-only request, but no cached resource was found for $url")
