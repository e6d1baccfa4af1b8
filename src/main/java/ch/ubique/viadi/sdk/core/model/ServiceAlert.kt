package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonClass

/**
 * This object represents a service alert.
 *
 * @property id ID of the Alert
 * @property text Alert text. Can be null or empty.
 */
@JsonClass(generateAdapter = true)
data class ServiceAlert(
        val id: String,
        val header: String,
        val info: Boolean = false,
        val trouble: Boolean = false,
        val text: String?
)
