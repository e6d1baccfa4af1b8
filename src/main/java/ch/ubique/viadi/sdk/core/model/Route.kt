package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonClass

/**
 * Data class for route.
 *
 * @param name The name of the Route
 * @param infoName The info name of the Route
 * @param company The company
 * @param companyName Human readable company name
 * @param destination Route end destination
 * @param transportTypeIcon The icon reference to use
 * @param tripId The trip id of the Route if available
 * @param vehicleId The vehicle id, not null
 * @param attributes A list of [Attribute]
 * @param hasInfo True if there are more infos
 * @param hasTrouble True if there is trouble on the Route
 * @param hims A list of [ServiceAlert]
 * @param sections A list of [IntermediateSection]
 * @param occupancy The vehicle occupancy if available
 */
@JsonClass(generateAdapter = true)
data class Route(
    val name: String,
    val infoName: String,
    val company: String,
    val companyName: String,
    val destination: String,
    val transportTypeIcon: Int,
    val tripId: String?,
    val vehicleId: String,
    val color: String,
    val textColor: String,
    val attributes: List<Attribute> = emptyList(),
    val hasInfo: Boolean = false,
    val hasTrouble: Boolean = false,
    val hims: List<ServiceAlert> = emptyList(),
    val sections: List<IntermediateSection> = emptyList(),
    val occupancy: Float?
)
