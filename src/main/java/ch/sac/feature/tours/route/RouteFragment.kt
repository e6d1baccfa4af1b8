/*
 * Shows one route in a nested bottom sheet. It reads the route id and a start-state flag from its
 * arguments, asks RouteViewModel to load the route and its conditions, and renders the result
 * through a Compose screen fed by the view model's state flows. Taps on that screen reach
 * eventHandler, which calls the view model, opens other fragments in the bottom sheet or root
 * container, or goes through LoginLauncher instances whose callbacks run after the login step.
 * Route state, events, navigation targets, linked route ids and account state are collected on the
 * view lifecycle and become toolbar titles, snackbars, map selections and back-stack pops.
 */
package ch.sac.feature.tours.route

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import v4.TransitionType
import app.sheet.BottomSheetChildFragment
import app.sheet.SheetStateListener
import ch.sac.common.data.models.ImageModel
import app.databinding.FragmentComposeViewBinding
import ch.sac.feature.tours.map.MapSelection2
import ch.sac.feature.tours.map.MapViewModel
import ch.sac.feature.tours.offline.OfflineDownloadService
import ch.sac.feature.tours.route.data.RouteSegment
import ch.sac.feature.tours.route.data.RouteWaypoint
import ch.sac.shared.map.layers.SacRouteSegmentId
import ch.sac_cas.R
import app.chips.ChipData
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.navigation.IntentFactory
import app.navigation.Destination2 as TrackingScreen
import app.tourdetail.BaseBindingFragment
import app.route.RouteScreenCallback
import app.offline2.DownloadProgress2
import app.discipline.collectWhenStarted
import app.discipline.disciplineDeeplinkResId
import app.discipline.disciplineLabelResId
import app.discipline.replaceFragmentWithTransition
import app.discipline.localize
import app.photoviewer.PhotoViewerDialogFragment
import header.HeaderData
import solrovo.SolroVoFragment
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import auth.LoginLauncher
import app.login.Destination2 as LoginDestination
import app.destinations.KletternRoute
import app.destinations.Route2
import app.notification.permission.NotificationPermissionRequester
import app.rainbow.destination.RainbowDestinationFragment
import app.route.RouteEvent
import app.route.RouteWithDestination
import app.route.compose.routeScreenWithState
import app.images.RouteSegmentFragment
import snackbar.SnackbarEvent
import snackbar.SnackbarType
import snackbar.SnackbarViewModel
import app.theme.AppTheme
import app.ui.ToolbarAction
import app.tourdetail.TourDestinationFragment
import app.ralnerio.RalneRioFragment
import app.viewstate.ViewState

internal class RouteFragment : BaseBindingFragment<FragmentComposeViewBinding>(FragmentComposeViewBinding::inflate) {
    companion object {
        /**
         * Used as the fragment tag when a linked route replaces this fragment in the nested bottom
         * sheet.
         */
        val tag = RouteFragment::class.java.canonicalName!!

        /**
         * Creates a new instance of [RouteFragment] for a given route identifier.
         *
         * @param routeIdentifier The unique identifier of the route
         * @return A configured [RouteFragment].
         */
        fun newInstance(
            routeIdentifier: Long,
            startInDefaultState: Boolean = false,
        ) = RouteFragment().apply {
            // These keys must match the ones read back in onCreate; a caller that omits
            // startInDefaultState gets false.
            arguments =
                bundleOf(
                    "ARG_ROUTE_IDENTIFIER" to routeIdentifier,
                    "ARG_START_IN_DEFAULT_STATE" to startInDefaultState,
                )
        }
    }

    /**
     * Stays 0L until onCreate reads the argument. Callbacks, screen tracking, sharing and the
     * download intent all read this field.
     */
    private var routeIdentifier = 0L
    /**
     * Only read by shouldHandleFullscreen.
     */
    private var startInDefaultState = false

    /**
     * All three launchers and the permission handler are assigned in onCreate, so no eventHandler
     * callback may use them before onCreate has run.
     */
    private lateinit var routeAction: LoginLauncher<Long>
    private lateinit var addToWatchlistAction: LoginLauncher<Route2>
    private lateinit var ralneRioAction: LoginLauncher<Long>
    private lateinit var notificationPermissionHandler: NotificationPermissionRequester

    /**
     * Scoped to the activity and so shared with other fragments; the zoom, selection and reset
     * calls made here act on that shared map state.
     */
    private val mapViewModel: MapViewModel by activityViewModels()
    private val snackbarController: SnackbarViewModel by activityViewModels()

    private val routeViewModel: RouteViewModel by viewModels()

    /**
     * Receives every action from the Compose route screen. SheetStateListener calls are delegated
     * to sheetStateListener, and this object is built when the fragment is constructed.
     */
    private val eventHandler =
        object : RouteScreenCallback, SheetStateListener by sheetStateListener {
            override fun onRouteActionClicked(chip: ChipData) {
                // Chip 1 adds the route to a watchlist, chip 2 opens a tour report
                when (chip.id) {
                    1L -> {
                        // Uses the current snapshot, so a tap while the route is still loading or
                        // has failed does nothing.
                        val value = routeViewModel.routeData.value
                        if (value is ViewState.Success) {
                            addToWatchlistAction.launch(true, false, value.data.route)
                        }
                    }
                    2L -> ralneRioAction.launch(true, false, routeIdentifier)
                }
            }

            override fun onNeighbouringSummitClicked(neighbouringSummit: RouteWaypoint) {
                // A neighbouring summit is handled exactly like a waypoint on the route.
                routeViewModel.onWaypointClicked(neighbouringSummit)
            }

            override fun onWaypointClicked(waypoint: RouteWaypoint) {
                routeViewModel.onWaypointClicked(waypoint)
            }

            override fun onDownloadNowClicked() {
                // The download itself starts only from onPermissionResult, so both this button and
                // the retry button first go through the notification permission request.
                notificationPermissionHandler.requestPermission()
            }

            override fun onImageGalleryClicked(
                images: List<ImageModel>,
                index: Int,
            ) {
                PhotoViewerDialogFragment.newInstance(parentFragmentManager, images, index)
            }

            override fun onRetryLoadingContentClicked() {
                // Reloads only the route content and leaves conditions untouched; the language key
                // comes from the current resources.
                routeViewModel.loadRoute(routeIdentifier, getString(R.string.language_key))
            }

            override fun onRetryLoadingConditionsClicked() {
                routeViewModel.loadRouteConditions(routeIdentifier, getString(R.string.language_key))
            }

            override fun onRetryRouteDownloadClicked() {
                notificationPermissionHandler.requestPermission()
            }

            override fun onOpenSegmentClicked(segment: RouteSegment) {
                // Segments that are not LinkableRouteSegment are ignored.
                if (segment is RouteSegment.LinkableRouteSegment) {
                    // Passes the linked route ids as they are at the moment of the tap; later
                    // updates of linkedRouteIds do not reach the opened fragment.
                    parentFragmentManager.replaceFragmentWithTransition(
                        R.id.nestedBottomSheetContent,
                        RouteSegmentFragment.newInstance(
                            routeIdentifier,
                            segment,
                            routeViewModel.linkedRouteIds.value,
                        ),
                        RouteSegmentFragment.getTag(),
                    )
                }
            }

            override fun onLinkedRouteClicked(route: Route2) {
                // isAccessOrExit is passed as both of the first two flags. On success the
                // PAID_ROUTE callback in onCreate opens a new RouteFragment for route.identifier.
                routeAction.launch(route.isAccessOrExit, route.isAccessOrExit, route.identifier)
            }

            override fun openUrl(url: String) {
                startActivity(IntentFactory.createUrlIntent(url, forceBrowser = true))
            }

            override fun onRemoveDownloadClicked() {
                routeViewModel.removeFromOfflineRoutes(routeIdentifier)
            }

            // Forwards the measured peek height to onStateChanged, which comes from the delegated
            // SheetStateListener.
            override fun onPeekHeightMeasured(height: Int) = onStateChanged(height)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        addToolbarAction(ToolbarAction.ShareAction) { shareRoute() }

        // requireArguments throws if the fragment was not created with arguments; an absent key
        // gives 0L and false.
        routeIdentifier = requireArguments().getLong("ARG_ROUTE_IDENTIFIER")
        startInDefaultState = requireArguments().getBoolean("ARG_START_IN_DEFAULT_STATE")

        // Loading runs in onCreate, not onViewCreated, so it happens once per fragment instance
        // rather than on every view recreation.
        routeViewModel.loadRoute(routeIdentifier, getString(R.string.language_key))
        routeViewModel.loadRouteConditions(routeIdentifier, getString(R.string.language_key))

        // Initialize login launchers
        routeAction =
            LoginLauncher(
                this,
                LoginDestination.PAID_ROUTE,
                authViewModel,
            ) { routeId ->
                if (routeId != null) {
                    // Replaces this fragment in the nested container with a new RouteFragment for
                    // the returned id, using the default start state.
                    parentFragmentManager.replaceFragmentWithTransition(
                        R.id.nestedBottomSheetContent,
                        newInstance(routeId),
                        RouteFragment.tag,
                    )
                }
            }

        addToWatchlistAction =
            LoginLauncher(
                this,
                LoginDestination.ADD_TO_WATCHLIST,
                authViewModel,
            ) { route ->
                if (route != null) {
                    // The callback gets the Route2 passed to launch from the watchlist chip.
                    showWatchlistSelectionDialog(route)
                }
            }

        ralneRioAction =
            LoginLauncher(
                this,
                LoginDestination.TOUR_REPORT,
                authViewModel,
            ) { routeId ->
                if (routeId != null) {
                    // rootFragmentManager is nullable; when it is null the callback does nothing.
                    // Unlike the other launchers, it opens the fragment in the main container with
                    // a full-screen fade.
                    rootFragmentManager?.replaceFragmentWithTransition(
                        R.id.fragmentContainer,
                        RalneRioFragment.newInstanceForRoute(routeId),
                        RalneRioFragment.TAG,
                        transitionType = TransitionType.FADE_TO_FULLSCREEN,
                    )
                }
            }

        // Initialize notification permission handler
        notificationPermissionHandler =
            NotificationPermissionRequester(
                this,
                object : NotificationPermissionRequester.PermissionListener {
                    // Returns true in every case.
                    override fun shouldShowRationale(): Boolean = true

                    override fun onPermissionResult(granted: Boolean) {
                        // A denied permission leads to no download and no message from this
                        // branch.
                        if (granted) {
                            // Permission granted, continue with offline download
                            if (routeViewModel.downloadState.value is DownloadProgress2.Idle) {
                                downloadRoute()
                            } else {
                                retryOfflineDownload()
                            }
                        }
                    }

                    override fun showRationale() {
                        NotificationPermissionRequester.showPermissionDeniedDialog(requireContext())
                    }
                },
            )
    }

    /**
     * With startInDefaultState false this is always true; with it true, it is true only once a
     * sheet state is known. For example true with currentState null gives false.
     */
    override fun shouldHandleFullscreen(currentState: Int?) = !startInDefaultState || currentState != null

    /**
     * A getter, so it is built on each read with the current routeIdentifier.
     */
    override val screenTracker get() = TrackingScreen.Route(routeIdentifier)

    override fun onStart() {
        super.onStart()

        // Suspends until the first Success. If loading never succeeds, it waits until the view
        // lifecycle scope is cancelled. Because it runs on every onStart, the map zooms again
        // after each restart.
        viewLifecycleOwner.lifecycleScope.launch {
            val routeData = routeViewModel.routeData.filterIsInstance<ViewState.Success<RouteWithDestination>>().first()
            mapViewModel.zoomToBoundingBox(routeData.data.route.boundingBox)
        }
    }

    override fun onStop() {
        super.onStop()
        // Clears the shared map state when this fragment stops; the onStart coroutine then zooms
        // back on the next start.
        mapViewModel.reset()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Turns each route state into header titles while keeping Loading and error states.
        // Loading is the initial value, and WhileSubscribed(5000) keeps the upstream running for
        // five seconds after the last collector goes away.
        val headerState =
            routeViewModel.routeData
                .map { state ->
                    state.map { HeaderData(it.getRouteTitle(requireContext()), it.getDestinationTitle(requireContext())) }
                }.stateIn(
                    viewLifecycleOwner.lifecycleScope,
                    SharingStarted.WhileSubscribed(5000),
                    ViewState.Loading(),
                )
        binding.composeView.setContent {
            AppTheme {
                // The interop connection lets Compose scrolling take part in the nested scrolling
                // of the surrounding view-based bottom sheet.
                Column(modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())) {
                    routeScreenWithState(
                        authViewModel.accountState.collectAsState(),
                        headerState.collectAsState(),
                        routeViewModel.conditions.collectAsState(),
                        routeViewModel.routeDetails.collectAsState(),
                        routeViewModel.loading.collectAsState(),
                        routeViewModel.downloadState.collectAsState(),
                        eventHandler,
                    )
                }
            }
        }

        viewLifecycleOwner.collectWhenStarted(routeViewModel.routeData) { state ->
            onRouteStateChanged(state)
        }

        viewLifecycleOwner.collectWhenStarted(routeViewModel.routeEvents) { event ->
            onRouteEvent(event)
        }

        viewLifecycleOwner.collectWhenStarted(routeViewModel.navigationEventFlow) { target ->
            handleNavigationEvent(target)
        }

        // Each linked route id becomes a SacRouteSegmentId with a null second part. An empty list
        // still emits a Route selection with no ids.
        viewLifecycleOwner.collectWhenStarted(routeViewModel.linkedRouteIds) { ids ->
            mapViewModel.emitSelection(MapSelection2.Route(ids.map { SacRouteSegmentId(it, null) }))
        }

        // Close the route when the user logs out while it is shown
        viewLifecycleOwner.collectWhenStarted(authViewModel.accountState) { loginState ->
            val routeData = routeViewModel.routeData.value
            // Only routes flagged isAccessOrExit are closed on logout. While the route is loading
            // or has failed, the condition is false and the fragment stays.
            val isAccessOrExit = routeData is ViewState.Success && routeData.data?.route?.isAccessOrExit == true
            if (isAccessOrExit && !loginState.isLoggedIn) {
                parentFragmentManager.popBackStack()
            }
        }

        // Hands the view model's session-expired flow to the base class.
        observeSessionExpiration(routeViewModel.sessionExpiredFlow)
    }

    private fun onRouteStateChanged(state: ViewState<RouteWithDestination>) {
        if (state is ViewState.Success) {
            val route = state.data.route

            // A KletternRoute with isAlpinklettern true is titled with the alpinklettern label,
            // other KletternRoutes with the klettern label. Every other route uses the label
            // resource of its discipline.
            val disciplineLabel =
                if (route is KletternRoute) {
                    if (route.isAlpinklettern) {
                        getString(R.string.label_discipline_alpinklettern)
                    } else {
                        getString(R.string.label_discipline_klettern)
                    }
                } else {
                    getString(route.discipline.disciplineLabelResId())
                }
            setTitle(disciplineLabel)
        }
    }

    /**
     * Both events post to the activity-scoped snackbar view model, so the message is shown by
     * whatever observes it there.
     */
    private fun onRouteEvent(event: RouteEvent) {
        when (event) {
            is RouteEvent.RouteAdded -> {
                snackbarController.postEvent(
                    SnackbarEvent(
                        snackbarType = SnackbarType.Success(getString(R.string.route_added_to_watchlist)),
                    ),
                )
            }
            is RouteEvent.Failed -> {
                // Show error snackbar
                snackbarController.postEvent(
                    SnackbarEvent(
                        snackbarType = SnackbarType.Error(getString(R.string.route_watchlist_button_error)),
                    ),
                )
            }
        }
    }

    /**
     * On login only the route is reloaded, not its conditions. On logout the same isAccessOrExit
     * check as the account-state collector in onViewCreated decides whether to pop.
     */
    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        if (isLoggedIn) {
            // Reload route details
            routeViewModel.loadRoute(routeIdentifier, getString(R.string.language_key))
        } else {
            val routeData = routeViewModel.routeData.value
            when (routeData) {
                is ViewState.Success -> {
                    if (routeData.data?.route?.isAccessOrExit == true) {
                        parentFragmentManager.popBackStack()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Each target opens its fragment in the nested bottom sheet through showBottomSheet, replacing
     * this route.
     */
    private fun handleNavigationEvent(target: NavigationTarget) {
        when (target) {
            is NavigationTarget.OpenHut -> {
                showBottomSheet(
                    SolroVoFragment.newInstance(target.hutId),
                    SolroVoFragment.tagName,
                )
            }
            is NavigationTarget.OpenDestination -> {
                showBottomSheet(
                    TourDestinationFragment.newInstance(target.destinationId, target.discipline),
                    TourDestinationFragment.className,
                )
            }
            is NavigationTarget.OpenDestinationSelection -> {
                showBottomSheet(
                    RainbowDestinationFragment.newInstance(target.destinationIds),
                    RainbowDestinationFragment.tag,
                )
            }
        }
    }

    /**
     * Replaces whatever is in the nested bottom sheet container, using the given tag.
     */
    private fun showBottomSheet(
        fragment: BottomSheetChildFragment<*>,
        tag: String,
    ) {
        parentFragmentManager.replaceFragmentWithTransition(
            containerId = R.id.nestedBottomSheetContent,
            newFragment = fragment,
            tag = tag,
        )
    }

    private fun shareRoute() {
        // Without loaded route data the share action does nothing.
        val routeWithDestination = routeViewModel.routeData.value.getDataOrNull() ?: return
        // The three placeholders are replaced by text. For example, with destinationId 12 and
        // routeIdentifier 34, a template holding "{DESTINATION_ID}" and "{ROUTE_ID}" ends up
        // containing "12" and "34", and "{DISCIPLINE}" becomes the discipline's deeplink string.
        val url =
            getString(R.string.route_share_url)
                .replace("{DESTINATION_ID}", routeWithDestination.route.destinationId.toString())
                .replace(
                    "{DISCIPLINE}",
                    getString(routeWithDestination.route.discipline.disciplineDeeplinkResId()),
                ).replace("{ROUTE_ID}", routeIdentifier.toString())

        startActivity(IntentFactory.createShareIntent(url, routeWithDestination.route.title.localize(requireContext())))
    }

    private fun downloadRoute() {
        // The action string selects the service operation, and ARG_ROUTE_ID names the route to
        // download.
        val intent = Intent(context, OfflineDownloadService::class.java)
        intent.action = "ch.sac_cas.ACTION_DOWNLOAD_ROUTE"
        intent.putExtra("ARG_ROUTE_ID", routeIdentifier)
        ContextCompat.startForegroundService(requireContext(), intent)
    }

    private fun retryOfflineDownload() {
        val intent = Intent(context, OfflineDownloadService::class.java)
        // Only the action is sent; which download to retry is left to the service.
        intent.action = "ch.sac_cas.ACTION_RETRY"
        ContextCompat.startForegroundService(requireContext(), intent)
    }

    private fun showWatchlistSelectionDialog(route: Route2) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Stays -1 until the user picks an entry, so pressing OK with nothing selected adds
            // nothing.
            var selectedPosition = -1
            // loadWatchlists() suspends, so the dialog is built only after the lists have been
            // fetched.
            val watchlists = routeViewModel.loadWatchlists()

            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.label_add_to_merkliste)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    viewLifecycleOwner.lifecycleScope.launch {
                        if (selectedPosition >= 0) {
                            // selectedPosition indexes watchlists directly because the choice
                            // items are built from the same list in the same order.
                            routeViewModel.addToWatchlist(watchlists[selectedPosition].identifier, route)
                        }
                    }
                }.setSingleChoiceItems(
                    watchlists.map { it.name }.toTypedArray(),
                    -1,
                ) { _, which -> selectedPosition = which }
                .show()
        }
    }
}
