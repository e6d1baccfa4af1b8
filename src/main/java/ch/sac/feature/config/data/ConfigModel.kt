/*
 * Remote configuration with info boxes keyed by language; findInfoBox returns null when the map or
 * key is missing.
 */
package ch.sac.feature.config.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigModel(
    val infoBox: Map<String, InfoBox>?,
    val isSkitourenguruLayerEnabled: Boolean? = false,
) {
  fun findInfoBox(languageKey: String): InfoBox? = infoBox?.get(languageKey)
}
