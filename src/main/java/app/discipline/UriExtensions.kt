/*
 * Reads a URI's file name, size and MIME type. Content URIs go through the ContentResolver, and
 * file URIs go through the file system or the extension map. Any other scheme gives null or 0.
 */
package app.discipline

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale

/**
 * Only the first row is read. runCatching turns any failure of the query or the column read into
 * null, and use closes the cursor.
 */
fun Uri.queryColumn(contentResolver: ContentResolver, columnName: String): String? = runCatching {
    contentResolver.query(this, null, null, null, null)?.use { cursor ->
        val nameIndex = cursor.getColumnIndex(columnName)
        if (cursor.moveToFirst()) cursor.getString(nameIndex) else null
    }
}.getOrNull()

fun Uri.fileName(context: Context): String? = when (scheme) {
    ContentResolver.SCHEME_CONTENT -> {
        queryColumn(context.contentResolver, OpenableColumns.DISPLAY_NAME)
    }
    ContentResolver.SCHEME_FILE -> {
        path?.let {
            if (it.isEmpty()) {
                null
            } else {
                File(it).name
            }
        }
    }
    else -> null
}

fun Uri.fileSize(context: Context): Long = when (scheme) {
    ContentResolver.SCHEME_CONTENT -> {
        // A missing or non-numeric size becomes 0, and File.length also gives 0 for a missing
        // file, so 0 means unknown as well as empty.
        queryColumn(context.contentResolver, OpenableColumns.SIZE)?.toLongOrNull() ?: 0L
    }
    ContentResolver.SCHEME_FILE -> {
        path?.let {
            if (it.isEmpty()) {
                0L
            } else {
                File(it).length()
            }
        } ?: 0L
    }
    else -> 0L
}

fun Uri.mimeType(context: Context): String? = when (scheme) {
    ContentResolver.SCHEME_CONTENT -> {
        context.contentResolver.getType(this)
    }

    ContentResolver.SCHEME_FILE -> {
        val mimeTypeMap = MimeTypeMap.getSingleton()
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(toString()).lowercase(Locale.ROOT)
        mimeTypeMap.getMimeTypeFromExtension(fileExtension)
    }
    else -> null
}
