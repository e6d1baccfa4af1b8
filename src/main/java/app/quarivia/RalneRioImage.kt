/*
 * Immutable image record; the thumbnail, blur hash and aspect ratio may each be null.
 */
package app.quarivia

import android.net.Uri

data class RalneRioImage(
    val id: Long,
    val sortKey: Long,
    val imageUri: Uri,
    val thumbnailUrl: String?,
    val blurHash: String?,
    val aspectRatio: Float?
)
