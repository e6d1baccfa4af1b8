/*
 * Mirrors the stored app language key in a flow, writing the preference before updating the flow
 * on each change.
 */
package ch.sac.feature.settings

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.preferences.UserPreferences

class LanguagesViewModel(
    private val userPreferencesRepository: UserPreferences,
) : ViewModel() {

    /**
     * Nullable because it takes the preference's value as is; setLanguage accepts only non-null
     * keys, so this class never sets it back to null.
     */
    private val languageState = MutableStateFlow(userPreferencesRepository.appLanguageKey)
    val language: StateFlow<String?> = languageState.asStateFlow()

    fun setLanguage(languageKey: String) {
        userPreferencesRepository.appLanguageKey = languageKey
        languageState.value = languageKey
    }
}
