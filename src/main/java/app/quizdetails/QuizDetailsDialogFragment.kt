/*
 * Full-screen dialog hosting a Compose quiz details screen for one destination id. newInstance
 * stores the id in the arguments bundle and shows the dialog under TAG. onCreate reads the id
 * back, starts loading details in the view model, and builds the two navigator callbacks, which
 * must exist before onViewCreated hands them to QuizDetailsScreen. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package app.quizdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.compose.runtime.collectAsState
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.chips.ChipData
import app.databinding.FragmentComposeViewBinding
import app.destinations.Route2
import app.quiz.QuizDetailsScreen
import app.theme.SacAppTheme
import app.tourdetail.ImageGallery
import app.tourdetail.ImageGalleryNavigator
import ch.sac.feature.quiz.details.QuizDetailsViewModel
import ch.sac_cas.R
import solrovo.BaseContactNavigator
import solrovo.Navigator

class QuizDetailsDialogFragment : BaseDialogFragment() {
    private val viewModel: QuizDetailsViewModel by viewModels()
    private var _binding: FragmentComposeViewBinding? = null

    /**
     * Throws if read before onCreateView sets _binding or after onDestroyView clears it.
     */
    private val binding: FragmentComposeViewBinding
        get() = _binding!!

    private lateinit var solroVoCallback: Navigator
    private lateinit var tourDestinationCallback: ImageGallery
    /**
     * Kept so the retry and gallery-close callbacks reload the same destination.
     */
    private var destinationId: Long = 0

    companion object {
        val TAG: String = QuizDetailsDialogFragment::class.java.canonicalName!!

        fun newInstance(
            fragmentManager: FragmentManager,
            destinationId: Long
        ): QuizDetailsDialogFragment {
            // The id goes into arguments before show, so onCreate can read it even when the
            // fragment is recreated.
            return QuizDetailsDialogFragment().apply {
                arguments = bundleOf(
                    "ARG_DESTINATION_ID" to destinationId
                )
                show(fragmentManager, TAG)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Sizes the dialog window to fill the screen each time the fragment starts.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collecting both view model states here recomposes the screen whenever destinations or
        // details change.
        binding.composeView.setContent {
            SacAppTheme {
                val destinations = viewModel.destinations.collectAsState()
                val details = viewModel.details.collectAsState()
                QuizDetailsScreen(
                    metadataState = destinations,
                    detailsState = details,
                    solroVoCallback = solroVoCallback,
                    tourDestinationCallback = tourDestinationCallback,
                    onCloseClicked = { dismiss() }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_Sac_FullScreenDialog)
        // Bundle.getLong yields 0 if the key is missing. loadDetails runs on every onCreate,
        // including after recreation.
        destinationId = requireArguments().getLong("ARG_DESTINATION_ID")
        viewModel.loadDetails(destinationId)

        // Only retry and back have behavior: retry reloads details for the stored id, and back
        // dismisses the dialog. The other callbacks are no-ops.
        solroVoCallback = object:
            BaseContactNavigator(requireContext(), parentFragmentManager) {
            override fun onBookmarkToggled(itemId: Long, isAdded: Boolean) { }
            override fun onChipClicked(chip: ChipData?) { }
            override fun onRetryLoadingContentClicked() {
                viewModel.loadDetails(destinationId)
            }

            override fun onRetryLoadingConditionsClicked() { }
            override fun onBack() {
                dismiss()
            }

            override fun onDismiss() { }
        }

        // Closing the gallery reloads details for the same destination; clear and showRoute do
        // nothing.
        tourDestinationCallback = object: ImageGalleryNavigator(requireContext(), parentFragmentManager) {
            override fun close() {
                viewModel.loadDetails(destinationId)
            }

            override fun clear() { }
            override fun showRoute(route: Route2) { }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment machinery adds the returned root view
        // itself.
        _binding = FragmentComposeViewBinding.inflate(inflater, container, false)
        return binding.root
    }
}
