/*
 * Moshi generates the adapter that parses a JSON body listing hut availabilities.
 */
package ch.sac.feature.tours.search.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HutAvailabilityResponse(
    val huts: List<HutAvailability>
)
