package app.image.mapper

import android.content.ContentResolver
import android.net.Uri
import java.io.File
import coil.request.Options

internal class UriToFileMapper: Mapper<Uri, File?> {
	override fun map(data: Uri, options: Options): File? {
		// Non-file uris give null rather than a File.
		if (!isFileUri(data)) {
			return null
		}

		// Drop the scheme so that the file is built from the decoded path of the uri.
		val uri = if (data.scheme != null) {
			data.buildUpon().scheme(null).build()
		} else {
			data
		}
		return uri.path?.let(::File)
	}

	/**
	 * Accepts only a missing or file scheme and a path with at least one '/'.
	 */
	fun isFileUri(data: Uri): Boolean {
		return !(data.scheme == ContentResolver.SCHEME_FILE && data.pathSegments.firstOrNull() == "android_asset") && (data.scheme == null || data.scheme == ContentResolver.SCHEME_FILE) &&
				(data.path.orEmpty()).contains('/') && data.pathSegments.firstOrNull() != null
	}
}
