/*
 * Shows one linkable route segment in a Compose screen hosted by a view-binding fragment, while
 * steering the map that the activity shares through MapViewModel. Arguments packed by newInstance
 * are read in onCreate, which also starts loading the route in RouteSegmentViewModel.
 * onViewCreated renders that view model's route state and turns each emitted segment id into a map
 * selection. onStart zooms the map once a successful route state is available, and onStop resets
 * the map view model. Image taps reach a photo viewer through an inner callback object that is
 * passed into the screen.
 */
package app.images

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.FragmentComposeViewBinding
import app.discipline.collectWhenStarted
import app.navigation.Destination2
import app.photoviewer.PhotoViewerDialogFragment
import app.route.RouteWithDestination
import app.sheet.SheetStateListener
import app.theme.AppTheme
import app.tourdetail.BaseBindingFragment
import app.viewstate.ViewState
import ch.sac.common.data.models.ImageModel
import ch.sac.feature.tours.map.MapSelection2
import ch.sac.feature.tours.map.MapViewModel
import ch.sac.feature.tours.route.data.RouteSegment
import ch.sac.feature.tours.route.segment.RouteSegmentViewModel
import ch.sac.shared.map.layers.SacRouteSegmentId
import ch.sac_cas.R
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import route.segment.compose.RouteSegmentScreen

class RouteSegmentFragment :
    BaseBindingFragment<FragmentComposeViewBinding>(FragmentComposeViewBinding::inflate) {

    // Shared with the activity, which hosts the map
    private val mapViewModel by activityViewModels<MapViewModel>()

    companion object {
        // canonicalName is non-null for this named top-level class, so the assertion holds; the
        // value doubles as the fragment's tag.
        private val CLASS_NAME: String = RouteSegmentFragment::class.java.canonicalName!!

        fun getTag(): String = CLASS_NAME
        private const val ARG_ROUTE_ID = "ARG_ROUTE_ID"
        private const val ARG_SEGMENT = "ARG_SEGMENT"
        private const val ARG_DISPLAYED_ROUTE_IDS = "ARG_DISPLAYED_ROUTE_IDS"

        // The displayed ids are stored as a LongArray because a Bundle holds primitive long
        // arrays, not a List<Long>. onCreate reads the arguments back under the same keys.
        fun newInstance(
            routeId: Long,
            segment: RouteSegment.LinkableRouteSegment,
            displayedRouteIds: List<Long>
        ): RouteSegmentFragment {
            return RouteSegmentFragment().apply {
                arguments = bundleOf(
                    ARG_ROUTE_ID to routeId,
                    ARG_SEGMENT to segment,
                    ARG_DISPLAYED_ROUTE_IDS to displayedRouteIds.toLongArray()
                )
            }
        }
    }

    /**
     * Stays 0 only until onCreate copies the argument in.
     */
    private var routeId: Long = 0
    private lateinit var segment: RouteSegment.LinkableRouteSegment
    private lateinit var displayedRouteIds: List<Long>

    private val routeSegmentViewModel by viewModels<RouteSegmentViewModel>()
    private val callbacks = SegmentCallbacks()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackEnabled(true)
        setToolbarTitle(getString(R.string.segment_title))
        routeId = requireArguments().getLong(ARG_ROUTE_ID)
        // A missing segment or id array returns early, so loadRoute is skipped and the lateinit
        // fields stay unset; reading them later, as onViewCreated does, throws
        // UninitializedPropertyAccessException.
        segment = requireArguments().getParcelable(ARG_SEGMENT) ?: return
        displayedRouteIds = requireArguments().getLongArray(ARG_DISPLAYED_ROUTE_IDS)?.toList() ?: return
        routeSegmentViewModel.loadRoute(routeId, segment)
    }

    override val screenTracker: Destination2?
        get() = Destination2.SegmentDestination

    override fun onStart() {
        super.onStart()
        // first() suspends until the first Success state arrives, then stops collecting, so the
        // map zooms once per start. If the route is already loaded, the zoom happens at once.
        viewLifecycleOwner.lifecycleScope.launch {
            val route = routeSegmentViewModel.routeState.filterIsInstance<ViewState.Success<RouteWithDestination>>().first()
            mapViewModel.zoomToBoundingBox(route.data.route.boundingBox)
        }
    }

    override fun onStop() {
        super.onStop()
        // Resets the shared map view model on every stop; the zoom logic in onStart runs again
        // when the fragment restarts.
        mapViewModel.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.composeView.setContent {
            AppTheme {
                // The interop connection passes Compose scroll deltas to a View-based
                // nested-scrolling parent, so scrolling the content can also move the container
                // around it.
                Column(modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())) {
                    val routeState = routeSegmentViewModel.routeState.collectAsState()
                    RouteSegmentScreen(
                        routeState,
                        segment,
                        callbacks
                    )
                }
            }
        }

        // Each segment id emission replaces the map selection. Only that id is highlighted, while
        // every displayed route id becomes a SacRouteSegmentId with a null second part. For
        // example, ids [4, 7] give two entries, (4, null) and (7, null).
        viewLifecycleOwner.collectWhenStarted(routeSegmentViewModel.segmentId) { segmentId ->
            val highlightedRoutes = listOf(segmentId)
            val otherDisplayedRouteSegments = displayedRouteIds.map {
                SacRouteSegmentId(it, null)
            }
            mapViewModel.emitSelection(
                MapSelection2.Route(
                    highlightedRoutes, otherDisplayedRouteSegments
                )
            )
        }
    }

    /**
     * Sheet-state events from the screen are forwarded unchanged to mainBaseViewModel through
     * interface delegation. Only the image callback is written here.
     */
    private inner class SegmentCallbacks : ImageListCallback, SheetStateListener by mainBaseViewModel {
        override fun displayImages(
            images: List<ImageModel>,
            index: Int
        ) {
            // Opens the viewer on the parent fragment manager, starting at the tapped image's
            // index.
            PhotoViewerDialogFragment.newInstance(
                parentFragmentManager, images, index
            )
        }
    }
}
