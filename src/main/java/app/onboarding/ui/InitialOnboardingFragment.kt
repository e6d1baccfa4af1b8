/*
 * Shows the initial onboarding Compose screen inside a view-binding fragment and routes its user
 * actions to an OnboardingViewModel scoped to the host activity. The screen's analytics switch
 * reads the view model's crashlytics flag as Compose state and writes changes back through the
 * callback object. Continuing marks the INITIAL onboarding complete, and each legal link resolves
 * a URL string resource into an intent from IntentFactory and starts it.
 */
package app.onboarding.ui

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.activityViewModels
import app.feature.onboarding.InitialOnboardingScreen
import app.navigation.Destination2
import app.navigation.IntentFactory
import app.theme.SacTheme
import app.databinding.FragmentComposeViewBinding
import app.ui.BaseFragment
import ch.sac.feature.onboarding.OnboardingType
import ch.sac.feature.onboarding.OnboardingViewModel
import ch.sac_cas.R

class InitialOnboardingFragment: BaseFragment<FragmentComposeViewBinding>(FragmentComposeViewBinding::inflate) {

    /**
     * Scoped to the activity, so the onboarding completion and crashlytics setting are shared with
     * the activity and any other fragment using this view model.
     */
    private val viewModel: OnboardingViewModel by activityViewModels()
    /**
     * An inner class, so it can reach viewModel and the fragment's getString and startActivity.
     */
    private val callbacks = OnboardingActionsImpl()

    override val screenTracker: Destination2.OnboardingDestination get() = Destination2.OnboardingDestination

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super.onViewCreated so the binding's compose view exists; collectAsState
        // recomposes the switch whenever the crashlytics flow emits.
        binding.composeView.setContent {
            SacTheme {
                InitialOnboardingScreen(
                    isAnalyticsAllowed = viewModel.crashlyticsEnabledState.collectAsState(),
                    callback = callbacks,
                )
            }
        }
    }

    private inner class OnboardingActionsImpl: OnboardingActions {
        override fun onContinue() {
            viewModel.completeOnboarding(OnboardingType.INITIAL)
        }

        override fun setAnalyticsEnabled(enabled: Boolean) {
            viewModel.setCrashlyticsEnabled(enabled)
        }

        override fun openPrivacyPolicy() {
            // The link opens in whatever activity handles the URL intent.
            IntentFactory.createUrlIntent(getString(R.string.onboarding_privacy_policy_link)).also { startActivity(it) }
        }

        override fun openTermsConditions() {
            IntentFactory.createUrlIntent(getString(R.string.onboarding_terms_conditions_link)).also { startActivity(it) }
        }

        override fun openDisclaimer() {
            IntentFactory.createUrlIntent(getString(R.string.skitourenguru_disclaimer_link_url)).also { startActivity(it) }
        }
    }

    companion object {
        /**
         * canonicalName is non-null for a named top-level class, so the !! holds.
         */
        val TAG = InitialOnboardingFragment::class.java.canonicalName!!

        fun newInstance() = InitialOnboardingFragment()
    }
}
