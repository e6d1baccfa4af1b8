/*
 * A message with a title, an optional link and its text, a dismissible flag, and a numeric id.
 */
package ch.sac.feature.config.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoBox(
    val title: String,
    val msg: String,
    val url: String?,
    val urlTitle: String?,
    val isDismissible: Boolean,
    val infoId: Long,
)
