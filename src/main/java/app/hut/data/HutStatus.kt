/*
 * A hut's opening state, read from JSON by constant name.
 */
package app.hut.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class HutStatus { CLOSED, PARTIALLY_OPEN, OPEN }
