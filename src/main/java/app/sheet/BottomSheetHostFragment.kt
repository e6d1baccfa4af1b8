package app.sheet

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import app.databinding.FragmentBottomSheetHostBinding
import app.discipline.replaceFragmentWithTransition
import app.ui.BaseBottomSheetFragment
import ch.sac_cas.R
import snackbar.SnackbarEvent
import snackbar.SnackbarType
import snackbar.SnackbarViewModel
import tours.home.HomeBottomSheetFragment

class BottomSheetHostFragment :
    BaseBottomSheetFragment<FragmentBottomSheetHostBinding>(FragmentBottomSheetHostBinding::inflate) {

    private val snackbarViewModel: SnackbarViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation, because after a restore the child manager already holds the
        // restored child and a second add would duplicate it.
        if (savedInstanceState == null) {
            childFragmentManager.replaceFragmentWithTransition(
                R.id.nestedBottomSheetContent,
                HomeBottomSheetFragment.createInstance(),
                HomeBottomSheetFragment.className,
                addToBackStack = false,
                animate = false
            )
        }
    }

    override fun onDestroyView() {
        // Removes this host from the map's child manager along with its view; allowing state loss
        // lets it run while the activity goes away (the saved state already holds the host). A map
        // that is itself going (onto the back stack, under a full-screen page) keeps its host, so
        // it comes back with its sheet.
        if (!requireParentFragment().isRemoving) parentFragmentManager.commit(allowStateLoss = true) { remove(this@BottomSheetHostFragment) }
        super.onDestroyView()
    }

    /**
     * Replaces the current nested content. With addToBackStack set, back returns to the previous
     * child.
     */
    fun showNestedSheet(
        fragment: BottomSheetChildFragment<*>,
        tag: String,
        addToBackStack: Boolean,
    ) = childFragmentManager.replaceFragmentWithTransition(
        R.id.nestedBottomSheetContent,
        fragment,
        tag,
        addToBackStack = addToBackStack
    )

    /**
     * Tells the user that the device is offline, in the snackbar the tab host shows.
     */
    fun showNetworkConnectivityError() {
        snackbarViewModel.postEvent(SnackbarEvent(SnackbarType.Error(getString(R.string.error_network_offline_title))))
    }

    companion object {
        val tagName: String = BottomSheetHostFragment::class.java.canonicalName!!

        fun newInstance() = BottomSheetHostFragment()
    }
}
