/*
 * Pairs an attribute id with its description, both required strings for Moshi.
 */
package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Attribute(
    val attributeId: String,
    val attributeDescription: String
)
