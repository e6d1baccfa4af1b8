/*
 * Shows destinations and huts loaded by id in a Compose screen and drives the activity-wide map
 * from the same data. onCreate passes the ids from the arguments to the view model, and
 * onViewCreated renders that view model's state. onStart waits for the first successful load, then
 * zooms and selects on the map; onStop resets the map. Choosing or clearing a discipline in the
 * screen replaces this fragment in the nested bottom sheet container.
 */
package app.rainbow.destination

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.FragmentScrollableComposeViewBinding
import app.discipline.getBoundingRect
import app.discipline.replaceFragmentWithTransition
import solrovo.SolroVoFragment
import app.navigation.Destination2
import app.tourdetail.BaseBindingFragment
import app.theme.AppTheme
import app.tourdetail.TourDestinationFragment
import app.viewstate.ViewState
import ch.sac.feature.tours.map.MapSelection2
import ch.sac.feature.tours.map.MapViewModel
import ch.sac.feature.tours.rainbow.destination.RainbowDestinationViewModel
import ch.sac.shared.database.DestinationCollection
import ch.sac.shared.database.Discipline
import ch.sac_cas.R
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class RainbowDestinationFragment : BaseBindingFragment<FragmentScrollableComposeViewBinding>(
    FragmentScrollableComposeViewBinding::inflate
) {

    // Shared with the hosting activity so the map reacts to this screen
    private val mapViewModel by activityViewModels<MapViewModel>()

    override fun shouldHandleFullscreen(currentState: Int?) = true

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the map is re-centred each time the screen becomes visible
        // again. The view lifecycle scope cancels the wait if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            // Suspends until the first Success state, skipping loading or error states. If no
            // Success arrives, the map is left untouched.
            val state = rainbowViewModel.state.filterIsInstance<ViewState.Success<DestinationCollection>>()
                .firstOrNull()
            val collection = state?.data ?: return@launch

            // With exactly one item, at most one of the two blocks below runs. That item's point
            // is zoomed to and it alone is selected.
            if (collection.huts.size + collection.destinations.size == 1) {
                val hut = collection.huts.firstOrNull()
                if (hut != null) {
                    mapViewModel.zoomToCoord(hut.coord)
                    mapViewModel.emitSelection(MapSelection2.Destination2(listOf(hut.destinationId)))
                }
                val dest = collection.destinations.firstOrNull()
                if (dest != null) {
                    mapViewModel.zoomToCoord(dest.coord)
                    mapViewModel.emitSelection(MapSelection2.Destination2(listOf(dest.destinationId)))
                }
            } else {
                // Huts come first, then destinations. The id list and the coordinate list are
                // built in the same order.
                val destinationIds = collection.huts.map { it.destinationId } + collection.destinations.map { it.destinationId }
                val coords = collection.huts.map { it.coord } + collection.destinations.map { it.coord }
                val rect = coords.getBoundingRect()
                // A null rectangle skips both the zoom and the selection.
                if (rect != null) {
                    mapViewModel.zoomToBoundingBox(rect, 0.4f)
                    mapViewModel.emitSelection(MapSelection2.Destination2(destinationIds))
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Undoes the zoom and selection from onStart while the screen is not visible.
        mapViewModel.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.composeContent.setContent {
            renderContent()
        }
    }

    @Composable
    private fun renderContent() {
        AppTheme {
            // Recomposes the screen whenever the view model emits a new state.
            val destinationViewState = rainbowViewModel.state.collectAsState()
            RainbowDestinationScreen(
                viewState = destinationViewState,
                destinationSelectedListener = navigator
            )
        }
    }

    /**
     * Scoped to this fragment, so the loaded collection is not shared with the map's
     * activity-scoped view model.
     */
    private val rainbowViewModel by viewModels<RainbowDestinationViewModel>()
    override val screenTracker: Destination2
        get() = Destination2.RainbowDestination

    /**
     * Passed to the screen as its listener. A selected discipline opens the tour destination
     * screen for that id; a cleared discipline opens the fragment created by
     * SolroVoFragment.newInstance for the same id.
     */
    private inner class DestinationNavigator : DisciplineListener {

        override fun onDisciplineSelected(id: Long, discipline: Discipline) {
            parentFragmentManager.replaceFragmentWithTransition(
                containerId = R.id.nestedBottomSheetContent,
                newFragment = TourDestinationFragment.newInstance(id, discipline),
                tag = TourDestinationFragment.className
            )
        }

        override fun onDisciplineCleared(id: Long) {
            parentFragmentManager.replaceFragmentWithTransition(
                containerId = R.id.nestedBottomSheetContent,
                newFragment = SolroVoFragment.newInstance(id),
                tag = SolroVoFragment.tagName
            )
        }
    }

    private val navigator = DestinationNavigator()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(
            title = getString(R.string.label_search_type_destination)
        )
        setBottomNavigationVisible(
            visible = true
        )
        // Without the ids argument nothing is loaded, so the onStart coroutine keeps waiting.
        arguments?.getLongArray(ARG_DESTINATION_IDS)?.let {
            rainbowViewModel.loadDestinations(it.toList())
        }
    }

    companion object {
        private const val ARG_DESTINATION_IDS = "ARG_DESTINATION_IDS"
        val tag get() = CANONICAL_NAME
        private val CANONICAL_NAME = RainbowDestinationFragment::class.java.canonicalName!!
        fun newInstance(destinationIds: List<Long>) = RainbowDestinationFragment().apply {
            // Keeps any arguments already set and adds the id array to them.
            arguments = (arguments ?: Bundle()).apply {
                putLongArray(
                    ARG_DESTINATION_IDS,
                    destinationIds.toLongArray()
                )
            }
        }
    }

}
