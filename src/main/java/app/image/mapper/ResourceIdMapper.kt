package app.image.mapper

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import ya.m_2

internal class ResourceIdMapper: Mapper<@RawRes @DrawableRes Int, Uri?> {

	override fun map(data: Int, options: m_2): Uri? {
		return mapToUri(resId = data, options = options)
	}

	fun isValidResourceId(resId: Int, context: Context): Boolean {
		return try {
			// Unknown ids, including 0, throw NotFoundException and give false.
			context.resources.getResourceEntryName(resId) != null
		} catch (e: Resources.NotFoundException) {
			false
		}
	}

	private fun mapToUri(resId: Int, options: m_2): Uri? {
		if (!isValidResourceId(resId, options.g())) {
			return null // ensure that the resId is not an 'empty' id.
		}

		val name = "${options.g().packageName}/$resId"
		return Uri.parse("android.resource://$name")
	}
}
