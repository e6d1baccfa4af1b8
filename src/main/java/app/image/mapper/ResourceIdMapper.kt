/*
 * Turns an integer resource id into an android.resource URI. It yields null for ids the context
 * cannot resolve. isValidResourceId catches Resources.NotFoundException, which
 * getResourceEntryName throws for ids such as 0.
 */
package app.image.mapper

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import coil.request.Options

internal class ResourceIdMapper: Mapper<Int, Uri?> {

	override fun map(data: Int, options: Options): Uri? {
		return mapToUri(resId = data, options = options)
	}

	fun isValidResourceId(resId: Int, context: Context): Boolean {
		return try {
			context.resources.getResourceEntryName(resId) != null
		} catch (e: Resources.NotFoundException) {
			false
		}
	}

	private fun mapToUri(resId: Int, options: Options): Uri? {
		if (!isValidResourceId(resId, options.context)) {
			return null // ensure that the resId is not an 'empty' id.
		}

		val name = "${options.context.packageName}/$resId"
		return Uri.parse("android.resource://$name")
	}
}
