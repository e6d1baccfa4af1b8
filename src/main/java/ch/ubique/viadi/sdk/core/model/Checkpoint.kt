/*
 * Holds a location with time, delay and canceled values that default to 0, 0 and false, plus a
 * nullable platform and polyline position.
 */
package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Checkpoint(val location: Location, val time: Long = 0, val delay: Long = 0,
                      val canceled: Boolean = false, val platform: String?,
                      val relativePositionOnPolyline: Double?)
