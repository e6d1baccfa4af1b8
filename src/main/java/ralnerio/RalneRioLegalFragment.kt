/*
 * Shows a Compose legal screen inside a fragment and moves on to the details screen once the user
 * accepts. The view model is scoped to the parent fragment, so the loading state the screen
 * observes and the preference it enables are shared with whatever else that parent hosts. On
 * accept, the preference is enabled first, then this fragment's back-stack entry is popped, and
 * finally the container is replaced with the details fragment.
 */
package ralnerio

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import app.databinding.FragmentComposeViewBinding
import app.discipline.replaceFragmentWithTransition
import app.navigation.Destination2
import app.theme.AppTheme
import app.ui.BaseFragment
import app.ralnerio.details.RalneRioDetailsFragment
import app.ralnerio.legal.RalneRioLegalScreen
import ch.sac.feature.ralnerio.RalneRioViewModel
import ch.sac_cas.R

class RalneRioLegalFragment : BaseFragment<FragmentComposeViewBinding>(FragmentComposeViewBinding::inflate) {

    // Shared with the parent fragment
    private val viewModel: RalneRioViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    override val screenTracker: Destination2
        get() = Destination2.TourenbuchDisclaimerDestination

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.composeView.setContent {
            AppTheme {
                // The flow is collected as Compose state, so the screen recomposes on each new
                // load state.
                RalneRioLegalScreen(viewModel.loadStateFlow.collectAsState(), nextStepListener)
            }
        }
    }

    /**
     * Built when the fragment is constructed, so it already exists by the time onViewCreated
     * passes it to the screen.
     */
    private val nextStepListener = object : LegalCallbacks {
        override fun onAcceptClicked() {
            viewModel.setPreferenceEnabled(true)
            parentFragmentManager.popBackStack()
            parentFragmentManager.replaceFragmentWithTransition(
                R.id.fragmentContainer,
                RalneRioDetailsFragment.newInstance(),
                RalneRioDetailsFragment.TAG,
            )
        }
    }

    companion object {
        /**
         * The `!!` throws if the class has no canonical name, which does not happen for a named
         * top-level class like this one.
         */
        private val TAG = RalneRioLegalFragment::class.java.canonicalName!!

        fun getTag(): String {
            return TAG
        }

        fun newInstance(): RalneRioLegalFragment {
            return RalneRioLegalFragment()
        }
    }

}
