/*
 * Presents a cached body stream to OkHttp as a ResponseBody with the given length and parsed media
 * type.
 */
package app.cache

import java.io.InputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import okio.buffer
import okio.source

class CachedResponseBody(
    bodyInputStream: InputStream,
    private val contentType: String?,
    private val contentLength: Long
) : ResponseBody() {
  /**
   * Buffered once at construction, so every source() call returns the same reader.
   */
  private val source = bodyInputStream.source().buffer()

  override fun contentLength() = contentLength

  override fun contentType() = contentType?.toMediaTypeOrNull()

  override fun source() = source
}
