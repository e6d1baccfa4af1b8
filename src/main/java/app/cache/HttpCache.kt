package app.cache

import app.http.cache.HttpDates
import app.http.cache.expectNotModified
import app.http.cache.isGetOrHead
import app.http.cache.parseBackoffMillis
import app.http.cache.parseBestBefore
import app.http.cache.parseNextRefresh
import app.http.cache.promisesBody
import app.http.cache.toHeaderList
import app.http.cache.toSortedHeaderList
import app.lock.counter
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.Base64
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okio.buffer
import okio.sink
import okio.source

/**
 * An HTTP cache as an OkHttp interceptor. Bodies of successful GET responses are kept as files in
 * [cacheDirectory]; their expiry, validators and size are kept in the [CacheDatabase] index.
 *
 * A fresh entry is answered from disk. A stale entry with an ETag or Last-Modified date is
 * revalidated, and a 304 answer serves it again. When the network fails, a stale entry is served
 * instead. A request with `Cache-Control: only-if-cached` never reaches the network and throws
 * [CacheMissException] when nothing is cached. The files are kept below [maxSize] bytes by
 * evicting expired entries first, then the least recently used ones.
 */
class HttpCache(
  private val cacheDirectory: File,
  private val maxSize: Long
) : Interceptor {
  private val database = CacheDatabase(cacheDirectory)

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    if (!request.isGetOrHead() || request.cacheControl.noStore) {
      return chain.proceed(request)
    }
    val tag = cacheTag(request)
    val now = System.currentTimeMillis() + counter
    val metadata = database.open().use { it.getMetadata(tag) }
    val cached = readEntry(tag, metadata)

    if (request.cacheControl.onlyIfCached) {
      return cached?.let { serve(request, tag, it) } ?: throw CacheMissException(request.url.toString())
    }
    if (cached != null && metadata.expire > now && !request.cacheControl.noCache) {
      return serve(request, tag, cached)
    }

    // A caller's own conditional request is passed through untouched.
    val networkRequest = if (cached != null && !request.expectNotModified()) {
      request.newBuilder().apply {
        metadata.etag?.let { header("If-None-Match", it) }
        metadata.lastModified?.takeIf { it > 0 }?.let { header("If-Modified-Since", formatHttpDate(it)) }
      }.build()
    } else {
      request
    }

    val response = try {
      chain.proceed(networkRequest)
    } catch (e: IOException) {
      cached?.body?.close()
      return readEntry(tag, metadata)?.let { serve(request, tag, it) } ?: throw e
    }

    if (response.code == 304 && cached != null) {
      response.close()
      database.open().use {
        it.updateEntry(tag, metadata.copy(
          lastAccess = now,
          expire = response.parseBestBefore() ?: now,
          refresh = nextRefresh(response, now)
        ))
      }
      return serve(request, tag, cached)
    }
    cached?.body?.close()

    if (request.method != "GET" || response.code != 200 || !response.promisesBody() ||
        response.cacheControl.noStore) {
      return response
    }
    return store(request, tag, response, now)
  }

  private fun store(request: Request, tag: String, response: Response, now: Long): Response {
    val body = response.body ?: return response
    val file = entryFile(tag)
    val temp = File(cacheDirectory, "$tag.${java.util.UUID.randomUUID()}.tmp")
    try {
      cacheDirectory.mkdirs()
      temp.sink().buffer().use { sink ->
        sink.writeUtf8("${response.protocol} ${response.code} ${response.message}\n")
        response.headers.toHeaderList().forEach { sink.writeUtf8("${it.name}: ${it.value}\n") }
        sink.writeUtf8("\n")
        body.source().use { sink.writeAll(it) }
      }
    } catch (e: IOException) {
      temp.delete()
      throw e
    }
    if (!temp.renameTo(file)) {
      temp.delete()
      throw IOException("Cannot write cache entry for ${request.url}")
    }
    val cached = readEntry(tag, null) ?: throw IOException("Cannot read cache entry for ${request.url}")
    database.open().use {
      it.insertEntry(tag, CacheMetadata(
        lastAccess = now,
        refresh = nextRefresh(response, now),
        expire = response.parseBestBefore() ?: now,
        etag = response.header("ETag"),
        lastModified = response.header("Last-Modified")?.let { date -> HttpDates.parse(date)?.time },
        size = file.length()
      ))
    }
    trimToSize()
    return buildResponse(request, cached, response.sentRequestAtMillis, response.receivedResponseAtMillis)
  }

  private fun serve(request: Request, tag: String, cached: CachedData): Response {
    database.open().use { it.updateLastAccess(tag, System.currentTimeMillis() + counter) }
    val time = System.currentTimeMillis()
    return buildResponse(request, cached, time, time)
  }

  private fun buildResponse(request: Request, cached: CachedData, sentAt: Long, receivedAt: Long): Response {
    val status = cached.head.first().split(' ', limit = 3)
    val headers = Headers.Builder().apply {
      cached.head.drop(1).forEach { line -> addUnsafeNonAscii(line.substringBefore(": "), line.substringAfter(": ")) }
    }.build()
    return Response.Builder()
      .request(request)
      .protocol(Protocol.get(status[0]))
      .code(status[1].toInt())
      .message(status.getOrElse(2) { "" })
      .headers(headers)
      .body(CachedResponseBody(cached.body, headers["Content-Type"], cached.contentLength))
      .sentRequestAtMillis(sentAt)
      .receivedResponseAtMillis(receivedAt)
      .build()
  }

  /**
   * Reads head and body of an entry; null when the file is missing, unreadable, or no longer
   * matches the index.
   */
  private fun readEntry(tag: String, metadata: CacheMetadata?): CachedData? {
    val file = entryFile(tag)
    if (!file.isFile || (metadata != null && metadata.size != file.length())) return null
    val source = try {
      file.source().buffer()
    } catch (e: IOException) {
      return null
    }
    return try {
      val head = mutableListOf<String>()
      var headSize = 0L
      while (true) {
        val line = source.readUtf8LineStrict()
        headSize += line.toByteArray().size + 1
        if (line.isEmpty()) break
        head += line
      }
      if (head.isEmpty()) {
        source.close()
        return null
      }
      CachedData(head, source.inputStream(), file.length() - headSize)
    } catch (e: IOException) {
      source.close()
      null
    }
  }

  private fun nextRefresh(response: Response, now: Long): Long? =
    response.parseNextRefresh() ?: response.parseBackoffMillis()?.let { now + it }

  @Synchronized
  private fun trimToSize() {
    database.open().use { handle ->
      if (handle.getTotalSize() <= maxSize) return
      handle.findEvictableTags(IMMUNITY_MILLIS).forEach { remove(handle, it) }
      while (handle.getTotalSize() > maxSize) {
        remove(handle, handle.findOldestTag(IMMUNITY_MILLIS) ?: break)
      }
    }
  }

  private fun remove(handle: CacheDatabaseHandle, tag: String) {
    entryFile(tag).delete()
    handle.deleteEntry(tag)
  }

  private fun entryFile(tag: String) = File(cacheDirectory, tag)

  /**
   * 43 characters: the unpadded URL-safe Base64 of the SHA-256 of the URL and the request
   * headers, so requests in another language are cached apart.
   */
  private fun cacheTag(request: Request): String {
    val digest = MessageDigest.getInstance("SHA-256")
    digest.update(request.url.toString().toByteArray())
    request.headers.toSortedHeaderList().forEach { digest.update("\n${it.name}: ${it.value}".toByteArray()) }
    return Base64.getUrlEncoder().withoutPadding().encodeToString(digest.digest())
  }

  private fun formatHttpDate(time: Long): String =
    java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", java.util.Locale.US).apply {
      timeZone = java.util.TimeZone.getTimeZone("GMT")
    }.format(java.util.Date(time))

  private companion object {
    // Entries used within the last minute are never evicted.
    const val IMMUNITY_MILLIS = 60_000L
  }
}
