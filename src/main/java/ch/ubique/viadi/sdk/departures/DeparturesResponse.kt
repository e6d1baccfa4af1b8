/*
 * Holds the departures list of one response, the single required JSON field.
 */
package ch.ubique.viadi.sdk.departures

import ch.ubique.viadi.sdk.core.model.Departure
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeparturesResponse(
    val departures: List<Departure>
)
