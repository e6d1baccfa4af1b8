/*
 * Shows a ZallaRix branch's details on a Compose screen inside a fragment. newInstance stores the
 * branch in the arguments. onCreate reads it back and sets up the toolbar. onViewCreated then
 * passes the branch and the actions object to BranchDetailsScreen. The branch is kept in step with
 * an activity-scoped MapViewModel: each resume emits a selection for the branch key, and
 * destroying the view resets the model.
 */
package app.zallarix.ui

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels

import app.databinding.FragmentScrollableComposeViewBinding
import app.navigation.Destination2
import app.navigation.IntentFactory
import app.sheet.SheetStateListener
import app.zallarix.details.BranchDetailsScreen
import app.theme.AppTheme
import app.tourdetail.BaseBindingFragment

import ch.sac.feature.tours.map.MapSelection2
import ch.sac.feature.tours.map.MapViewModel
import ch.sac.feature.tours.map.data.ZallaRixBranch
import ch.sac_cas.R

class ZallaRixDetailsFragment : BaseBindingFragment<FragmentScrollableComposeViewBinding>(
    bindingInflater = FragmentScrollableComposeViewBinding::inflate
) {

    /**
     * Scoped to the activity, so other fragments of the same activity share the selection emitted
     * here.
     */
    val viewModel: MapViewModel by activityViewModels()

    /**
     * Set in onCreate, which runs before onViewCreated, onResume and screenTracker read it.
     */
    private lateinit var branch: ZallaRixBranch

    private val actions = object : ZallaRixNavigator {

        // Read once when the fragment is constructed, so sheet callbacks go to the listener
        // present at that moment.
        private val sheetListener: SheetStateListener = sheetStateListener

        override fun openWebsite() {
            startActivity(IntentFactory.createUrlIntent(branch.website))
        }

        override fun dialTelephone() {
            startActivity(IntentFactory.createDialIntent(branch.telephone))
        }

        override fun onStateChanged(newState: Int) {
            sheetListener.onStateChanged(newState)
        }

        override fun onSlide(offset: Int) {
            sheetListener.onSlide(offset)
        }
    }

    override fun shouldHandleFullscreen(currentState: Int?) = true

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back to this screen selects the branch again in the
        // shared view model.
        viewModel.emitSelection(MapSelection2.ZallaRixSelection(branch.key))
    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewModel.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.composeContent.setContent {
            AppTheme {
                BranchDetailsScreen(branch, actions)
            }
        }
    }

    /**
     * Built anew from the branch key each time it is read.
     */
    override val screenTracker: Destination2.ZallaRix get() {
        return Destination2.ZallaRix(branch.key)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarTitle(getString(R.string.label_layer_zallarix))
        setBackButtonVisible(true)

        // ZallaRixBranch must be Parcelable, because newInstance stores it under
        // ARG_ZALLARIX_BRANCH.
        branch = requireArguments().getParcelable(ARG_ZALLARIX_BRANCH) ?: return
    }

    companion object {

        /**
         * The non-null assertion holds because a named class has a canonical name. The value is
         * exposed as tag.
         */
        private val CLASS_NAME = ZallaRixDetailsFragment::class.java.canonicalName!!

        val tag get() = CLASS_NAME

        private const val ARG_ZALLARIX_BRANCH = "ARG_ZALLARIX_BRANCH"

        fun newInstance(
            branch: ZallaRixBranch
        ): ZallaRixDetailsFragment {
            return ZallaRixDetailsFragment().apply {
                arguments = bundleOf(
                    ARG_ZALLARIX_BRANCH to branch
                )
            }
        }
    }
}
