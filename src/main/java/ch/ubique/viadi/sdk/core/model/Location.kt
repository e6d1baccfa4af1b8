/*
 * A named place with coordinates and a type, plus optional name parts and station id, serialized
 * by a generated JSON adapter.
 */
package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonClass
import app.model.transport.LocationType

@JsonClass(generateAdapter = true)
data class Location(
   val name: String,
   val splitMainPart: String?,
   val splitSecondaryPart: String?,
   val latitude: Double,
   val longitude: Double,
   val type: LocationType,
   val stationId: String?,
)
