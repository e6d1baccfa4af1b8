/*
 * A service notice with text and header, whose two flags default to false when omitted.
 */
package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RailServiceInfo(
   val text: String,
   val header: String,
   val isInfo: Boolean = false,
   val isTrouble: Boolean = false,
)
