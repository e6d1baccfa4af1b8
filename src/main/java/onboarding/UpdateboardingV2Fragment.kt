/*
 * Hosts UpdateboardingV2Screen in the fragment's ComposeView and wires it to an
 * OnboardingViewModel shared at activity scope. The screen reads the view model's v2CompletedState
 * as Compose state. It reports user actions through the actions object, which passes checkbox
 * changes to setV2Completed and a continue tap to completeOnboarding for the V2 type.
 */
package onboarding

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.activityViewModels
import app.navigation.Destination2
import app.theme.AppTheme
import app.databinding.FragmentComposeViewBinding
import app.ui.BaseFragment
import ch.sac.feature.onboarding.OnboardingType
import ch.sac.feature.onboarding.OnboardingViewModel

class UpdateboardingV2Fragment : BaseFragment<FragmentComposeViewBinding>(FragmentComposeViewBinding::inflate) {

    /**
     * Scoped to the host activity, so other fragments of that activity get the same instance and
     * state.
     */
    private val viewModel: OnboardingViewModel by activityViewModels()

    companion object {
        // The !! throws if the class has no canonical name; this value is what tag returns.
        private val CLASS_NAME: String = UpdateboardingV2Fragment::class.java.canonicalName!!
        fun newInstance() = UpdateboardingV2Fragment()
        val tag: String get() = CLASS_NAME
    }

    private val actions = object : OnboardingCallbacks {
        override fun onContinue() {
            viewModel.completeOnboarding(OnboardingType.V2)
        }

        override fun onCheckedChange(checked: Boolean) {
            viewModel.setV2Completed(checked)
        }
    }

    override val screenTracker: Destination2.UpdateboardingV2Destination get() {
        return Destination2.UpdateboardingV2Destination
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.composeView.setContent {
            AppTheme {
                UpdateboardingV2Screen(
                    useMobileData = viewModel.v2CompletedState.collectAsState(),
                    callback = actions
                )
            }
        }
    }
}
