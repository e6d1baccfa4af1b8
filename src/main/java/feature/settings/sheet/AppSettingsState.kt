/*
 * Immutable snapshot of the mobile data and analytics settings.
 */
package feature.settings.sheet

data class AppSettingsState(
    val useMobileData: Boolean,
    val isAnalyticsAllowed: Boolean
)
