/*
 * Exposes the settings sheet state, seeded from UserPreferences at construction. Each toggle
 * writes the preference first and then copies the new value into the state flow.
 * setCrashReportingEnabled stores isAnalyticsAllowed and switches collection for both Crashlytics
 * and Analytics with it; setAnalyticsEnabled writes isOfflineUseMobileData.
 */
package ch.sac.feature.settings

import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.preferences.UserPreferences
import feature.settings.sheet.AppSettingsState

class AppSettingsViewModel(
    private val userPreferencesRepository: UserPreferences,
) : ViewModel() {

    /**
     * Preferences are read only here, so later changes made outside this view model are not
     * reflected in the state.
     */
    private val settingsState = MutableStateFlow(
        AppSettingsState(
            useMobileData = userPreferencesRepository.isOfflineUseMobileData,
            isAnalyticsAllowed = userPreferencesRepository.isAnalyticsAllowed,
        )
    )
    val settings: StateFlow<AppSettingsState> = settingsState.asStateFlow()

    fun setCrashReportingEnabled(checked: Boolean) {
        userPreferencesRepository.isAnalyticsAllowed = checked
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(checked)
        Firebase.analytics.setAnalyticsCollectionEnabled(checked)
        settingsState.update { it.copy(isAnalyticsAllowed = checked) }
    }

    fun setAnalyticsEnabled(checked: Boolean) {
        userPreferencesRepository.isOfflineUseMobileData = checked
        settingsState.update { it.copy(useMobileData = checked) }
    }
}
