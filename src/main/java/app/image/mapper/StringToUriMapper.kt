package app.image.mapper

import android.net.Uri
import ya.m_2

internal class StringToUriMapper: Mapper<String, Uri> {
	override fun map(data: String, options: m_2): Uri {
		// Uri.parse does not validate, so malformed text still yields a Uri.
		return Uri.parse(data)
	}
}
