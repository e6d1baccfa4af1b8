/*
 * Transport product kinds; Moshi is told not to generate an adapter.
 */
package app.model.transport

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ProductType {
    TURNSCHUH,
    TAXI,
    PUBLIBIKE,
    MOBILITY,
    UNKNOWN,
}
