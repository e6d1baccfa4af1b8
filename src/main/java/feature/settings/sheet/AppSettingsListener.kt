/*
 * Callbacks that the settings screen fires when the user flips a toggle.
 */
package feature.settings.sheet

interface AppSettingsListener {
    fun onUseMobileDataChanged(enabled: Boolean)

    fun onAnalyticsChanged(enabled: Boolean)
}
