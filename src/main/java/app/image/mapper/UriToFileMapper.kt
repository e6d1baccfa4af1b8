package app.image.mapper

import android.content.ContentResolver
import android.net.Uri
import db.i_2
import java.io.File
import ya.m_2

internal class UriToFileMapper: Mapper<Uri, File?> {
	override fun map(data: Uri, options: m_2): File? {
		// Non-file uris give null rather than a File.
		if (!isFileUri(data)) {
			return null
		}

		// Drop the scheme so that the file is built from the rest of the uri.
		val uri = if (data.scheme != null) {
			data.buildUpon().scheme(null).build()
		} else {
			data
		}
		return File(uri.toString())
	}

	/**
	 * Accepts only a missing or file scheme and a path with at least one '/'.
	 */
	fun isFileUri(data: Uri): Boolean {
		return !i_2.q(data) && (data.scheme == null || data.scheme == ContentResolver.SCHEME_FILE) &&
				(data.path.orEmpty()).contains('/') && i_2.h(data) != null
	}
}
