/*
 * Holds the choices made on the onboarding screens and turns finishing a screen into navigation
 * events. The setters only update state flows that screens can observe, and nothing is written to
 * UserPreferences until completeOnboarding runs. That method marks the type as seen and stores
 * that type's choice. For INITIAL it also applies the Firebase collection settings. It then emits
 * Continue with the next pending type, or Finish when none is left.
 */
package ch.sac.feature.onboarding

import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.navigation.ValueHolder
import app.preferences.UserPreferences
import javax.inject.Inject

@HiltViewModel
class OnboardingViewModel @Inject constructor(private val userPreferencesRepository: UserPreferences) : ViewModel() {

    private val eventChannel = ValueHolder<OnboardingEvent>()
    val events: Flow<OnboardingEvent> = eventChannel.asFlow()

    /**
     * Starts as true, so collection is enabled unless the user turns it off before completing
     * INITIAL.
     */
    private val crashlyticsEnabledFlow = MutableStateFlow(true)
    val crashlyticsEnabledState = crashlyticsEnabledFlow.asStateFlow()
    /**
     * Seeded from, and written back to, the isOfflineUseMobileData preference.
     */
    private val v2CompletedFlow: MutableStateFlow<Boolean> =
        MutableStateFlow(userPreferencesRepository.isOfflineUseMobileData)
    val v2CompletedState = v2CompletedFlow.asStateFlow()

    fun completeOnboarding(type: OnboardingType) {

        userPreferencesRepository.setOnboardingSeen(type)

        when (type) {
            OnboardingType.INITIAL -> {
                userPreferencesRepository.isAnalyticsAllowed = crashlyticsEnabledState.value
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(crashlyticsEnabledState.value)
                Firebase.analytics.setAnalyticsCollectionEnabled(crashlyticsEnabledState.value)
            }
            OnboardingType.V2 -> {
                userPreferencesRepository.isOfflineUseMobileData = v2CompletedState.value
            }
            else -> {}
        }

        // Looked up only after the current type has been marked seen.
        val nextOnboarding = userPreferencesRepository.getNextPendingOnboarding()
        eventChannel.setValue(
            if (nextOnboarding != null) OnboardingEvent.Continue(
                nextOnboarding,
            ) else OnboardingEvent.Finish,
        )
    }

    fun setCrashlyticsEnabled(value: Boolean) {
        crashlyticsEnabledFlow.value = value
    }

    fun setV2Completed(value: Boolean) {
        v2CompletedFlow.value = value
    }
}
