/*
 * Groups the three DalroRa lists and optional hut info; hasConditions is true if any list has
 * entries or hutInfo is non-null.
 */
package ch.sac.common.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Conditions(
    val protectionRules: List<DalroRa>,
    val situationWarnings: List<DalroRa>,
    val dangerAreas: List<DalroRa>,
    val hutInfo: HutConditionsInfo? = null,
) {
    fun hasConditions() = protectionRules.isNotEmpty()
            || situationWarnings.isNotEmpty()
            || dangerAreas.isNotEmpty()
            || hutInfo != null
}
