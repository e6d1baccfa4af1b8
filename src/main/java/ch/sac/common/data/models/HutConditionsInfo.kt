/*
 * Holds two optional hut texts, both nullable and without defaults.
 */
package ch.sac.common.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HutConditionsInfo(
    val hutComment: String?,
    val openText: String?,
)
