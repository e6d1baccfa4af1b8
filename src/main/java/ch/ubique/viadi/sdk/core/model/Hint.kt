/*
 * Holds one hint. connectionId, diffText and reverse are required, and only the product type may
 * be null.
 */
package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonClass
import app.model.transport.ProductType

@JsonClass(generateAdapter = true)
data class Hint(
    val connectionId: String,
    val type: ProductType?,
    val diffText: String,
    val reverse: Boolean,
)
