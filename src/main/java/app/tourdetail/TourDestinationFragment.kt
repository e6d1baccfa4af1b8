/*
 * Shows one tour destination in a Compose screen and keeps the activity-wide map in step with it.
 * onCreate reads the arguments written by newInstance, starts loading the destination and its
 * conditions, adds the share toolbar action, and builds the login-gated route launcher and the
 * gallery callback. onViewCreated derives header and language flows from the view model's
 * destination flow and passes them, with the view model's other flows, to TourDestinationScreen.
 * onStart waits for the first loaded destination to zoom to it and select it on the map, and
 * onStop resets the map.
 */
package app.tourdetail

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ch.sac.feature.tours.destination.TourDestinationViewModel
import ch.sac.feature.tours.map.MapSelection2
import ch.sac.feature.tours.map.MapViewModel
import ch.sac.feature.tours.route.RouteFragment
import ch.sac.shared.database.Destination
import ch.sac.shared.database.Discipline
import ch.sac_cas.R
import app.databinding.FragmentComposeViewBinding
import app.destinations.Route2
import app.discipline.availableLanguages
import app.discipline.disciplineDeeplinkResId
import app.discipline.localize
import app.discipline.replaceFragmentWithTransition
import app.login.Destination2
import app.navigation.Destination2.TourDestination
import app.navigation.IntentFactory
import app.sheet.SheetStateListener
import app.theme.AppTheme
import app.ui.ToolbarAction
import app.viewstate.ViewState
import auth.LoginLauncher
import header.HeaderData
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ui.tourdestination.TourDestinationScreen

class TourDestinationFragment : BaseBindingFragment<FragmentComposeViewBinding>(FragmentComposeViewBinding::inflate) {
    companion object {
        /**
         * The non-null assertion holds because a named top-level class always has a canonical
         * name.
         */
        val className = TourDestinationFragment::class.java.canonicalName!!
        /**
         * The argument keys written here must match the ones onCreate reads back, or onCreate gets
         * defaults or fails.
         */
        fun newInstance(
            destinationId: Long,
            discipline: Discipline,
            startInDefaultState: Boolean = false
        ): TourDestinationFragment {
            val args = Bundle()
            args.putLong("ARG_DESTINATION_ID", destinationId)
            args.putSerializable("ARG_DISCIPLINE", discipline)
            args.putBoolean("ARG_START_IN_DEFAULT_STATE", startInDefaultState)
            val fragment = TourDestinationFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to the activity, so zoom, selection and reset here act on the map that other
     * fragments of the same activity also use.
     */
    private val mapViewModel: MapViewModel by activityViewModels()
    private val tourDestinationViewModel: TourDestinationViewModel by viewModels()

    /**
     * These defaults only hold until onCreate copies the fragment arguments in.
     */
    private var destinationId: Long = 0L
    private lateinit var discipline: Discipline
    private var startInDefaultState: Boolean = false

    /**
     * Both are assigned in onCreate; reading them earlier throws.
     */
    private lateinit var routeAction: LoginLauncher<Long?>
    private lateinit var callback: ImageGallery

    /**
     * False only when the fragment was created to start in default state and no state is given:
     * true with null gives false, while any non-null state gives true.
     */
    override fun shouldHandleFullscreen(currentState: Int?): Boolean =
        startInDefaultState.not() || currentState != null

    override fun onStart() {
        super.onStart()
        // firstOrNull suspends past loading or error emissions until the first Success. If the
        // flow ends without one, nothing happens. The view lifecycle scope cancels the wait when
        // the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            tourDestinationViewModel.destinationFlow
                .filterIsInstance<ViewState.Success<Destination>>()
                .firstOrNull()
                ?.data
                ?.let {
                    mapViewModel.zoomToCoord(coord = it.coord)
                    mapViewModel.emitSelection(MapSelection2.Destination2(listOf(it.destinationId)))
                }
        }
    }

    override fun onStop() {
        super.onStop()
        // onStart runs again on each restart, so zoom and selection are applied anew after this
        // reset.
        mapViewModel.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The {HEIGHT} placeholder takes the altitude, so 3000 gives "3000" in the label text.
        // WhileSubscribed(5000) keeps the upstream collection alive for five seconds after the
        // last collector stops, and Loading is shown until the first mapped value.
        val cardFlow = tourDestinationViewModel.destinationFlow.map { state: ViewState<Destination> ->
            state.map {
                val subtitle = getString(R.string.label_destination_altitude).replace("{HEIGHT}", it.altitude.toString())
                val title = it.name.localize(requireContext())
                HeaderData(title = title, subtitle = subtitle)
            }
        }.stateIn(viewLifecycleOwner.lifecycleScope, SharingStarted.WhileSubscribed(5000), ViewState.Loading())
        // Only successful states update this list, so it stays empty until a destination loads and
        // keeps its last value afterwards.
        val languagesFlow = tourDestinationViewModel.destinationFlow
            .filterIsInstance<ViewState.Success<Destination>>()
            .map { it.data.availableLanguages(discipline) }
            .stateIn(viewLifecycleOwner.lifecycleScope, SharingStarted.WhileSubscribed(5000), emptyList())
        binding.composeView.setContent {
            AppTheme {
                Column(
                    modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
                    verticalArrangement = Arrangement.Bottom
                ) {
                    // callback must already be set, which onCreate does before the view is
                    // created.
                    TourDestinationScreen(
                        accountState = authViewModel.accountState.collectAsState(),
                        headerViewState = cardFlow.collectAsState(),
                        availableLanguages = languagesFlow.collectAsState(),
                        conditionsViewState = tourDestinationViewModel.conditionsFlow.collectAsState(),
                        contentViewState = tourDestinationViewModel.detailsFlow.collectAsState(),
                        callback = callback
                    )
                }
            }
        }
        observeSessionExpiration(tourDestinationViewModel.sessionExpiredFlow)
    }

    /**
     * Only the destination is reloaded on becoming visible. Conditions load once in onCreate and
     * again through the callback's clear.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            tourDestinationViewModel.loadDestination(destinationId, discipline)
        }
    }

    /**
     * A getter, so each read builds a new value from the current id and discipline.
     */
    override val screenTracker get() = TourDestination(destinationId, discipline)

    private fun shareDestination() {
        // Sharing silently does nothing until a destination has loaded.
        val destination = tourDestinationViewModel.destinationFlow.value.getDataOrNull() ?: return
        val deeplinkTemplate = getString(R.string.tour_destination_share_url)
        val disciplineDeeplink = getString(discipline.disciplineDeeplinkResId())
        // Both placeholders are replaced by plain text substitution, so destination id 42 puts
        // "42" where {DESTINATION_ID} was.
        val deeplink = deeplinkTemplate.replace("{DESTINATION_ID}", destinationId.toString())
            .replace("{DISCIPLINE}", disciplineDeeplink)
        val shareIntent = IntentFactory.createShareIntent(deeplink, destination.name.localize(requireContext()))
        startActivity(shareIntent)
    }

    private fun handleRouteAction(route: Route2) {
        // The identifier passed here is what the launcher later hands to the result lambda built
        // in onCreate.
        routeAction.launch(route.isPaid, route.isPaid, route.identifier)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(getString(R.string.label_destination_title))
        setBackButtonVisible(true)
        addToolbarAction(ToolbarAction.ShareAction) {
            shareDestination()
        }
        destinationId = requireArguments().getLong("ARG_DESTINATION_ID")
        // If the discipline argument is missing, this cast throws instead of yielding null.
        discipline = requireArguments().getSerializable("ARG_DISCIPLINE") as Discipline
        startInDefaultState = requireArguments().getBoolean("ARG_START_IN_DEFAULT_STATE")
        tourDestinationViewModel.loadDestination(destinationId, discipline)
        tourDestinationViewModel.loadDestinationConditions(destinationId)

        // When the launcher yields a route id, that route opens in the nested bottom sheet
        // container. A null id leaves the screen unchanged.
        routeAction = LoginLauncher(
            fragment = this,
            destination = Destination2.PAID_ROUTE,
            authViewModel = authViewModel
        ) { routeId ->
            if (routeId != null) {
                parentFragmentManager.replaceFragmentWithTransition(
                    containerId = R.id.nestedBottomSheetContent,
                    newFragment = RouteFragment.newInstance(routeId),
                    tag = RouteFragment.tag
                )
            }
        }

        // Bottom sheet state callbacks are forwarded to the fragment's own listener
        callback = object : ImageGalleryNavigator(requireContext(), parentFragmentManager),
            SheetStateListener by sheetStateListener {
            // Closing the gallery reloads the destination, which again feeds the header and
            // language flows.
            override fun close() {
                tourDestinationViewModel.loadDestination(destinationId, discipline)
            }

            override fun showRoute(route: Route2) {
                handleRouteAction(route)
            }

            // Clearing only reloads the conditions, not the destination itself.
            override fun clear() {
                tourDestinationViewModel.loadDestinationConditions(destinationId)
            }
        }
    }
}
