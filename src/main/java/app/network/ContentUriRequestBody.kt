package app.network

import android.content.Context
import android.net.Uri
import app.discipline.fileName
import app.discipline.fileSize
import app.discipline.mimeType
import java.io.FileNotFoundException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/**
 * Streams the content behind a content or file Uri as a request body, without loading it into
 * memory.
 */
class ContentUriRequestBody(
    private val context: Context,
    private val contentUri: Uri,
) : RequestBody() {

    override fun contentType(): MediaType? = contentUri.mimeType(context)?.toMediaTypeOrNull()

    // An unknown size (0) is sent as -1, so OkHttp streams the body without a length.
    override fun contentLength(): Long = contentUri.fileSize(context).takeIf { it > 0L } ?: -1L

    override fun writeTo(sink: BufferedSink) {
        val input = context.contentResolver.openInputStream(contentUri)
            ?: throw FileNotFoundException("Cannot open $contentUri")
        input.source().use { sink.writeAll(it) }
    }

    fun resolveFileName(): String = contentUri.fileName(context) ?: contentUri.lastPathSegment ?: "image"
}
