package app.http.cache

import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response

/**
 * One entry per value, so a repeated header becomes several entries.
 */
internal fun Headers.toHeaderList(): List<HttpHeader> = toMultimap().flatMap { header ->
  header.value.map { value -> HttpHeader(header.key, value) }
}

/** Headers ordered case-insensitively by name, with the values of each name sorted. */
internal fun Headers.toSortedHeaderList(): Iterable<HttpHeader> =
  names().sortedWith(String.CASE_INSENSITIVE_ORDER).flatMap { name ->
    values(name).sorted().map { value -> HttpHeader(name, value) }
  }

/**
 * True for conditional requests, which may be answered with 304.
 */
internal fun Request.expectNotModified(): Boolean = header("If-None-Match") != null ||
    header("If-Modified-Since") != null

internal fun Request.isGetOrHead(): Boolean = method == "GET" || method == "HEAD"

/**
 * -1 means the length is absent or not a number.
 */
internal fun Response.contentLength(): Long =
  header("Content-Length")?.toLongOrDefault(-1L) ?: -1L

internal fun Request.withHeader(name: String, value: String): Request =
  newBuilder().addHeader(name, value).build()

/**
 * HEAD responses never have a body; 1xx, 204 and 304 responses only if a
 * content length or chunked transfer encoding is announced.
 */
internal fun Response.promisesBody(): Boolean {
  if (request.method == "HEAD") {
    return false
  }
  val responseCode = code
  return when {
    // For these codes, a body is expected only when a length or chunked encoding is declared.
    responseCode >= 100 && responseCode < 200 || responseCode == 204 || responseCode == 304 ->
      contentLength() != -1L || "chunked".equals(
        header("Transfer-Encoding"), ignoreCase = true
      )

    else -> true
  }
}

/**
 * Values outside the Long range also throw NumberFormatException and give the default.
 */
internal fun String.toLongOrDefault(defaultValue: Long): Long =
  try {
    toLong()
  } catch (e: NumberFormatException) {
    defaultValue
  }
