/*
 * Holds an API error made of a status code and a message, both required.
 */
package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonClass
import app.model.transport.ApiStatusCode

@JsonClass(generateAdapter = true)
data class ErrorResponse(
    val statusCode: ApiStatusCode,
    val msg: String
)
