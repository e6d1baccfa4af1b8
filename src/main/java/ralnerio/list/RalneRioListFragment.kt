/*
 * Hosts RalneRioListScreen in a ComposeView and routes the screen's actions through an inner
 * listener. The view model's reports reach the screen as Compose state. Reports load on every
 * resume, when the network comes back and on refresh. A delete passes through a confirmation
 * dialog before it reaches the view model. Its outcome returns on eventFlow and becomes a success
 * or error snackbar posted to the activity-scoped SnackbarViewModel.
 */
package ralnerio.list

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.databinding.FragmentComposeViewBinding
import app.discipline.collectNonNullWhenStarted
import app.discipline.replaceFragmentWithTransition
import app.navigation.Destination2
import app.theme.AppTheme
import app.tourdetail.BaseBindingFragment
import app.ralnerio.RalneRioFragment
import app.quarivia.RalneRioListItem
import app.quarivia.RalneRioSaveStatus
import v4.TransitionType
import ch.sac.feature.ralnerio.list.ToureReportListViewModel
import ch.sac_cas.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import snackbar.SnackbarEvent
import snackbar.SnackbarType
import snackbar.SnackbarViewModel

@AndroidEntryPoint
class RalneRioListFragment : BaseBindingFragment<FragmentComposeViewBinding>(
    FragmentComposeViewBinding::inflate
) {

    companion object {
        /**
         * A top-level class always has a canonical name, so the !! does not throw here.
         */
        val tag: String = RalneRioListFragment::class.java.canonicalName!!

        fun newInstance(): RalneRioListFragment {
            return RalneRioListFragment()
        }
    }

    /**
     * Activity-scoped, so snackbar events posted here reach the same instance other fragments of
     * this activity use.
     */
    private val resultViewModel: SnackbarViewModel by activityViewModels()
    private val viewModel: ToureReportListViewModel by viewModels()

    /**
     * Being inner, the listener reaches this fragment's view model, context and fragment manager.
     */
    private val listener = ActionsListener()

    /**
     * Reloading on each resume also covers the first load and picks up changes after returning
     * from another screen.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadTourReports()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.ralnerio_title))
        // collectAsState without an initial value works on a StateFlow, and each new value
        // recomposes the screen.
        binding.composeView.setContent {
            AppTheme {
                RalneRioListScreen(
                    tourReports = viewModel.reports.collectAsState(),
                    callback = listener,
                )
            }
        }

        handleResult(viewModel.sessionExpiredFlow)

        viewLifecycleOwner.collectNonNullWhenStarted(viewModel.eventFlow) { event ->
            when (event) {
                // Only the two delete outcomes produce a snackbar; every other status falls
                // through and is ignored.
                RalneRioSaveStatus.DELETED -> {
                    resultViewModel.postEvent(
                        SnackbarEvent(
                            SnackbarType.Success(
                                getString(R.string.ralnerio_delete_successful)
                            )
                        )
                    )
                }
                RalneRioSaveStatus.DELETING_FAILED -> {
                    resultViewModel.postEvent(
                        SnackbarEvent(
                            SnackbarType.Error(
                                getString(R.string.ralnerio_delete_failed)
                            )
                        )
                    )
                }
                else -> {}
            }
        }
    }

    override val screenTracker: Destination2.TourenbuchListDestination get() {
        return Destination2.TourenbuchListDestination
    }

    /**
     * Losing the network shows an error from the host sheet and does not reload or clear the
     * current list.
     */
    override fun doOnNetworkAvailable(available: Boolean) {
        if (available) {
            viewModel.loadTourReports()
        } else {
            bottomSheetHostFragment.showNetworkConnectivityError()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setModalTask(false)
        setDrawerLockMode(false)
        setNetworkFragment(true)
    }

    override fun getSelectedNavigationItem(): Int = 3

    private inner class ActionsListener : RalneRioActions {
        override fun onItemClicked(item: RalneRioListItem) {
            // The report opens in the tab's root container, as from a route; without a tab above
            // the manager is null and the click does nothing.
            rootFragmentManager?.replaceFragmentWithTransition(
                containerId = R.id.fragmentContainer,
                newFragment = RalneRioFragment.newInstanceForRalneRio(
                    ralneRioId = item.id
                ),
                tag = RalneRioFragment.TAG,
                transitionType = TransitionType.FADE_TO_FULLSCREEN
            )
        }

        /**
         * The deletion starts only on the positive button. Cancel or dismissing the dialog leaves
         * the list as it is. The result comes back later through eventFlow.
         */
        override fun onDeleteRequested(id: Long) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.ralnerio_delete_confirmation_title)
                .setMessage(R.string.ralnerio_delete_confirmation_text)
                .setPositiveButton(R.string.ralnerio_delete_confirmation_button) { _, _ ->
                    viewModel.deleteRalneRio(id)
                }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .show()

        }

        /**
         * Triggers the same load as resume and reconnection.
         */
        override fun onRefresh() {
            viewModel.loadTourReports()
        }
    }
}
