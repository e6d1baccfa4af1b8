/*
 * Parses any string into a Uri with Uri.parse.
 */
package app.image.mapper

import android.net.Uri
import coil.request.Options

internal class StringToUriMapper: Mapper<String, Uri> {
	override fun map(data: String, options: Options): Uri {
		return Uri.parse(data)
	}
}
