/*
 * Holds a route author's required name and optional thumbnail URL for Moshi.
 */
package ch.sac.feature.tours.route.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RouteAuthor(
    val thumbnailUrl: String?,
    val name: String
)
