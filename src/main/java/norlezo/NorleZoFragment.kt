/*
 * Shows a list of routes whose ids arrive in the fragment arguments and mirrors them on the shared
 * map. onCreate hands the ids to NorleZoViewModel. Its state drives the Compose screen, and its
 * first success sets the map zoom and highlights in onStart. A tap goes through
 * RouteSelectionHandler to requestRoute. That passes the route's paid flag to a LoginLauncher,
 * whose callback opens a RouteFragment in the bottom sheet. onStop resets the map, so the zoom and
 * highlights are applied again on each start.
 */
package norlezo

import android.os.Bundle
import android.view.View

import androidx.compose.runtime.collectAsState
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import auth.LoginLauncher
import ch.sac.feature.tours.map.MapSelection2
import ch.sac.feature.tours.map.MapViewModel
import ch.sac.feature.tours.rainbow.route.NorleZoViewModel
import ch.sac.feature.tours.route.RouteFragment
import ch.sac.shared.map.layers.SacRouteSegmentId
import ch.sac_cas.R
import app.databinding.FragmentScrollableComposeViewBinding
import app.destinations.Route2
import app.login.Destination2 as LoginDestination
import app.navigation.Destination2 as Destination
import app.tourdetail.BaseBindingFragment
import routes.RainbowRouteUiState
import garsator.NorleZoScreen
import app.theme.AppTheme
import app.discipline.getBoundingRectOfRects
import app.discipline.replaceFragmentWithTransition
import app.viewstate.ViewState

import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * Fragment which lists multiple routes
 */
class NorleZoFragment : BaseBindingFragment<FragmentScrollableComposeViewBinding>(
    FragmentScrollableComposeViewBinding::inflate,
) {

    /**
     * Scoped to the activity, so the zoom and selection set here land on the map other screens
     * share, and reset in onStop clears them there as well.
     */
    private val mapViewModel: MapViewModel by activityViewModels()
    private val rainbowViewModel: NorleZoViewModel by viewModels()

    /**
     * Assigned in onCreate only when ARG_ROUTE_IDS is present, so the fragment has to be built
     * through newInstance before a route can be requested.
     */
    private lateinit var routeAction: LoginLauncher<Long>

    private val routeSelectionHandler = RouteSelectionHandler()

    override fun shouldHandleFullscreen(currentState: Int?) = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarTitle(getString(R.string.label_destination_routes))
        supportToolbar = true

        // Without the ARG_ROUTE_IDS argument, no routes are loaded and routeAction stays
        // unassigned.
        arguments?.getLongArray("ARG_ROUTE_IDS")?.toList()?.let {
            rainbowViewModel.loadRoutes(it)
            routeAction = LoginLauncher(
                this,
                LoginDestination.PAID_ROUTE,
                authViewModel,
            ) { routeId ->
                if (routeId != null) {
                    // A null id from the launcher opens nothing; otherwise a RouteFragment
                    // replaces this list inside nestedBottomSheetContent.
                    parentFragmentManager.replaceFragmentWithTransition(
                        R.id.nestedBottomSheetContent,
                        RouteFragment.newInstance(routeId),
                        RouteFragment.tag,
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Bound to the view lifecycle so the wait is cancelled when the view goes away; it runs on
        // every start because onStop resets the map.
        viewLifecycleOwner.lifecycleScope.launch {
            // Suspends until the first Success state, skipping any other states; if the flow ends
            // without one, the map is left as it is.
            val uiState = rainbowViewModel.state
                .filterIsInstance<ViewState.Success<RainbowRouteUiState>>()
                .firstOrNull()
                ?.data
                ?: return@launch

            // Every route is highlighted by its identifier, with null as the second
            // SacRouteSegmentId argument.
            val highlights = uiState.routes.map { SacRouteSegmentId(it.route.identifier, null) }
            val boundingBoxes = uiState.routes.map { it.route.boundingBox }
            // Zooms to the rectangle that encloses all route boxes; when that yields null, neither
            // the zoom nor the selection is applied.
            boundingBoxes.getBoundingRectOfRects()?.let { bbox ->
                mapViewModel.zoomToBoundingBox(bbox)
                mapViewModel.emitSelection(
                    selectionType = MapSelection2.Route(
                        highlightedSegments = highlights,
                    ),
                )
            }
        }
    }

    override fun onStop() {
        super.onStop()
        mapViewModel.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.composeContent.setContent {
            AppTheme {
                NorleZoScreen(
                    viewState = rainbowViewModel.state.collectAsState(),
                    accountState = authViewModel.accountState.collectAsState(),
                    listener = routeSelectionHandler,
                )
            }
        }
    }

    private fun requestRoute(routeId: Long, isPaid: Boolean) {
        // The paid flag fills both of the first two arguments of launch, and routeId comes back
        // through the callback built in onCreate.
        routeAction.launch(isPaid, isPaid, routeId)
    }

    override val screenTracker get() = Destination.NorleZoDestination

    private inner class RouteSelectionHandler : RouteSelectListener {
        override fun onRouteSelected(route: Route2) {
            requestRoute(routeId = route.identifier, isPaid = route.isPaid)
        }
    }

    companion object {

        private val _TAG: String = NorleZoFragment::class.java.canonicalName!!

        fun getTag() = _TAG

        fun newInstance(routeIds: List<Long>) = NorleZoFragment().apply {
            // Keeps any arguments already set and stores the ids as a long array, the form
            // onCreate reads back.
            arguments = (arguments ?: Bundle()).apply {
                putLongArray("ARG_ROUTE_IDS", routeIds.toLongArray())
            }
        }
    }
}
