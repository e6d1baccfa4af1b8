/*
 * Hosts a flow that shows either a details screen or a legal screen in a child container, picked
 * by a stored user preference, and asks for confirmation before closing with unsaved edits.
 * onCreate reads one of two ids from the arguments set by the companion factories and passes it to
 * the shared view model. It also registers a back callback that starts disabled. onViewCreated
 * wires the header close button and turns that callback on only while the view model reports
 * changes. Both paths open the same dialog, whose discard button pops this fragment from the
 * parent back stack.
 */
package app.ralnerio

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.databinding.RalneRioBinding
import app.discipline.collectWhenStarted
import app.discipline.compatDrawable
import app.discipline.replaceFragmentWithTransition
import app.discipline.tintDrawable
import app.ui.BaseFragment
import app.ralnerio.details.RalneRioDetailsFragment
import ch.sac.feature.ralnerio.RalneRioViewModel
import ch.sac_cas.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ralnerio.RalneRioLegalFragment

class RalneRioFragment :
    BaseFragment<RalneRioBinding>(RalneRioBinding::inflate) {
    /**
     * Zero means unset: getLong returns 0 for a missing key, and each factory writes only one of
     * the two keys.
     */
    var routeId: Long = 0
    var ralneRioId: Long = 0

    private val viewModel: RalneRioViewModel by viewModels()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            headerTitle.setText(R.string.ralnerio_title)
            headerTitle.visibility = View.VISIBLE

            headerCloseButton.visibility = View.VISIBLE

            headerCloseButton.setOnClickListener {
                val currentFragment = childFragmentManager.findFragmentById(fragmentContainer.id)

                // Only the details child triggers the dialog; while the legal screen is shown,
                // close pops at once even if the change flag is set.
                if (currentFragment !is RalneRioDetailsFragment) {
                    parentFragmentManager.popBackStack()
                } else if (viewModel.hasRalneRioChanged.value) {
                    showConfirmCloseDialog { parentFragmentManager.popBackStack() }
                } else {
                    parentFragmentManager.popBackStack()
                }
            }

            // Only intercept back presses while there are unsaved changes
            viewLifecycleOwner.collectWhenStarted(viewModel.hasRalneRioChanged) { allow ->
                backPressedCallback.isEnabled = allow
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        routeId = requireArguments().getLong("ARG_ROUTE_ID")
        ralneRioId = requireArguments().getLong("ARG_TOUR_REPORT_ID")

        // If both ids are non-zero, the route id wins; if both are zero, the view model receives
        // neither.
        if (routeId != 0L) {
            viewModel.setRouteId(routeId)
        } else if (ralneRioId != 0L) {
            viewModel.loadRalneRio(ralneRioId)
        }

        // On recreation the child manager restores the existing child itself, so replacing it
        // again would reset that screen.
        if (savedInstanceState == null) {
            val fragmentManager = childFragmentManager
            if (viewModel.getIsUserPreferenceSet()) {
                fragmentManager.replaceFragmentWithTransition(
                    R.id.fragmentContainer,
                    RalneRioDetailsFragment.newInstance(),
                    RalneRioDetailsFragment.TAG
                )
            } else {
                fragmentManager.replaceFragmentWithTransition(
                    R.id.fragmentContainer,
                    RalneRioLegalFragment.newInstance(),
                    RalneRioLegalFragment.getTag()
                )
            }
        }

        // Passing this fragment as owner removes the callback when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    private val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                showConfirmCloseDialog { parentFragmentManager.popBackStack() }
            }
        }

    /**
     * The caller supplies the discard action; cancel only dismisses the dialog and keeps the
     * screen open.
     */
    fun showConfirmCloseDialog(onDiscardChanges: () -> Unit) {
        val requireContext = requireContext()
        val icon = requireContext.compatDrawable(R.drawable.ic_delete)
        val iconTinted = icon.tintDrawable(requireContext, R.color.sac_medium)
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.ralnerio_confirmationpopup_title)
            .setMessage(R.string.ralnerio_confirmationpopup_text)
            .setIcon(iconTinted)
            .setPositiveButton(R.string.ralnerio_confirmationpopup_discard_button) { _, _ -> onDiscardChanges() }
            .setNegativeButton(R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
            .show()
    }

    companion object {
        val TAG: String = RalneRioFragment::class.java.canonicalName!!

        fun newInstanceForRalneRio(ralneRioId: Long): RalneRioFragment {
            val fragment = RalneRioFragment()
            // This key is the one onCreate reads into ralneRioId.
            fragment.arguments = bundleOf("ARG_TOUR_REPORT_ID" to ralneRioId)
            return fragment
        }

        fun newInstanceForRoute(routeId: Long): RalneRioFragment {
            val fragment = RalneRioFragment()
            fragment.arguments = bundleOf("ARG_ROUTE_ID" to routeId)
            return fragment
        }
    }
}
