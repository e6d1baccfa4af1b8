/*
 * Holds one hut entry's required numeric id, read and written as JSON.
 */
package ch.sac.feature.tours.search.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HutAvailability(val id: Long)
