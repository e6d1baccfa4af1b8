package app.image.mapper

import android.net.Uri
import coil.request.Options

internal class AndroidResourceUriMapper : Mapper<Uri, Uri?> {

	/**
	 * Parse android.resource://authority/type/name uri
	 *
	 * @see ResourceIdMapper
	 */
	override fun map(data: Uri, options: Options): Uri? {
		if (!isAndroidResourceUri(data)) return null

		val authority = data.authority.orEmpty()
		// Throws NameNotFoundException if no installed package matches the authority.
		val resources = options.context.packageManager.getResourcesForApplication(authority)
		// Segment 0 is the type and segment 1 the name, so drawable/info looks up "info" of type
		// "drawable".
		val resId = resources.getIdentifier(data.pathSegments[1], data.pathSegments[0], authority)
		// getIdentifier returns 0 when nothing matches, so an unknown name fails here with
		// IllegalStateException.
		check(resId != 0) { "Invalid android.resource URI: $data" }
		return Uri.parse("android.resource://$authority/$resId")
	}

	fun isAndroidResourceUri(data: Uri): Boolean {
		return data.scheme == "android.resource" && // android.resource://
				!data.authority.isNullOrBlank() && // Specifies the authority for retrieving a resource, e.g. com.example.myapp
				data.pathSegments.size == 2 // Path to the resource in the format [type]/[name], e.g. drawable/info
	}
}
