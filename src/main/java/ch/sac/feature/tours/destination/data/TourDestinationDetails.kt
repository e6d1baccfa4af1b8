/*
 * Holds a tour destination's id, name, altitude, images and optional description, read from JSON
 * with Moshi.
 */
package ch.sac.feature.tours.destination.data

import ch.sac.common.data.models.ImageModel
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TourDestinationDetails(
    val id: Long,
    val name: String,
    val altitude: Int,
    val images: List<ImageModel>,
    val description: String?
)
