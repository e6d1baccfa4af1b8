/*
 * Hosts the watchlist screen, a Compose view inside a bottom sheet, and connects it to a
 * fragment-scoped WatchlistViewModel and an activity-scoped SnackbarViewModel. User actions from
 * WatchlistScreen arrive through the single WatchlistListener object. That object either shows
 * Material dialogs that forward the entered names to the view model, or opens a route through a
 * LoginLauncher. onCreate must set up routeAction before any openRoute callback, and every
 * callback comes from content built later in onViewCreated. Error events from the view model
 * become error snackbars.
 */
package watchlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.databinding.DialogWatchlistNameBinding
import app.databinding.FragmentComposeViewBinding
import app.destinations.Route2
import app.discipline.collectNonNullWhenStarted
import app.discipline.compatDrawable
import app.discipline.replaceFragmentWithTransition
import app.discipline.tintDrawable
import app.navigation.Destination2
import auth.LoginLauncher
import ch.sac.feature.tours.route.RouteFragment
import ch.sac.feature.tours.watchlist.WatchlistViewModel
import ch.sac_cas.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import app.login.Destination2 as LoginFeature
import snackbar.SnackbarEvent
import snackbar.SnackbarType
import snackbar.SnackbarViewModel
import app.theme.SacTheme
import app.tourdetail.BaseBindingFragment
import watchlist2.WatchlistScreen

@AndroidEntryPoint
class WatchlistFragment :
    BaseBindingFragment<FragmentComposeViewBinding>(FragmentComposeViewBinding::inflate) {
    /**
     * Scoped to the activity, so an event posted here is shared with whatever else in the activity
     * observes this view model.
     */
    private val sharedViewModel: SnackbarViewModel by activityViewModels()
    private val watchlistViewModel: WatchlistViewModel by viewModels()
    /**
     * Assigned in onCreate; calling openRoute before that would throw because the property is
     * lateinit.
     */
    private lateinit var routeAction: LoginLauncher<Long>

    /**
     * The only callback instance handed to WatchlistScreen, so every user action on the screen
     * goes through these overrides.
     */
    private val actions = object : WatchlistListener {
        override fun openRoute(route: Route2) = navigateToRoute(route.identifier, route.isPaid)

        override fun addToWatchlist(route: Route2, watchlistId: String) {
            watchlistViewModel.deleteRouteFromWatchlist(
                watchlistId,
                route.identifier
            )
        }

        override fun showRenameDialog(id: String, name: String) {
            val icon = requireContext().run {
                compatDrawable(R.drawable.ic_save).tintDrawable(this, R.color.sac_medium)
            }
            val dialogBinding =
                DialogWatchlistNameBinding.inflate(LayoutInflater.from(requireContext()))
                    .apply {
                        // Prefills the current name; the field is read again when Save is tapped,
                        // so the user's edits are what reach renameWatchlist.
                        watchlistNameInputField.setText(name)
                    }
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.watchlist_rename_button)
                .setView(dialogBinding.root)
                .setIcon(icon)
                .setPositiveButton(R.string.label_save) { dialog, _ ->
                    watchlistViewModel.renameWatchlist(
                        id,
                        dialogBinding.watchlistNameInputField.text.toString()
                    )
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        }

        override fun showDeleteDialog(id: String) {
            val icon = requireContext().run {
                compatDrawable(R.drawable.ic_delete).tintDrawable(this, R.color.sac_medium)
            }
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.watchlist_delete_confirmation_title)
                .setMessage(R.string.watchlist_delete_confirmation_text)
                .setIcon(icon)
                .setPositiveButton(R.string.watchlist_delete_confirmation_button) { _, _ ->
                    watchlistViewModel.deleteWatchlist(id)
                }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        }

        // The name field starts empty, and whatever text it holds on confirm, including an empty
        // string, is passed unchanged to createWatchlist.
        override fun showCreateDialog() {
            val dialogBinding =
                DialogWatchlistNameBinding.inflate(LayoutInflater.from(requireContext()))
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.watchlist_create_title)
                .setView(dialogBinding.root)
                .setPositiveButton(R.string.watchlist_create_button) { dialog, _ ->
                    watchlistViewModel.createWatchlist(dialogBinding.watchlistNameInputField.text.toString())
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        }

        override fun refresh() {
            watchlistViewModel.loadWatchlists()
        }
    }

    companion object {
        /**
         * canonicalName is non-null for this named top-level class, so the !! does not throw here.
         */
        val TAG: String = WatchlistFragment::class.java.canonicalName!!

        fun newInstance(): WatchlistFragment {
            return WatchlistFragment()
        }
    }

    /**
     * Returns true for every state, including null.
     */
    override fun shouldHandleFullscreen(currentState: Int?) = true

    override fun onResume() {
        super.onResume()
        // Paired with onPause, so download states are collected only while the fragment is
        // resumed.
        watchlistViewModel.startCollectingDownloadStates()
    }

    override fun onPause() {
        super.onPause()
        watchlistViewModel.stopCollectingDownloadStates()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.composeView.setContent {
            SacTheme {
                // The interop connection lets scrolling inside the composable take part in the
                // hosting View hierarchy's nested scrolling, such as the bottom sheet.
                Column(
                    modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())
                ) {
                    WatchlistScreen(
                        accountState = authViewModel.accountState.collectAsState(),
                        viewState = watchlistViewModel.state.collectAsState(),
                        watchlists = watchlistViewModel.watchlists.collectAsState(),
                        downloadStates = watchlistViewModel.watchlistItems.collectAsState(),
                        callback = actions
                    )
                }
            }
        }
        // Each error event is turned into a string via getErrorTextId and posted as an error
        // snackbar on the activity-scoped model.
        viewLifecycleOwner.collectNonNullWhenStarted(watchlistViewModel.eventFlow) {
            sharedViewModel.postEvent(
                SnackbarEvent(
                    snackbarType = SnackbarType.Error(
                        text = getString(it.getErrorTextId()),
                    )
                )
            )
        }
        // Expand the bottom sheet as soon as an element gains focus
        view.viewTreeObserver.addOnGlobalFocusChangeListener { _, newFocus ->
            if (newFocus != null) {
                // A null newFocus means focus was cleared; that case is ignored, so this listener
                // only ever expands the sheet and never collapses it.
                setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
        observeSessionExpired(watchlistViewModel.sessionExpiredFlow)
    }

    override val screenTracker: Destination2 get() = Destination2.WatchlistsDestination

    override fun onVisibilityChanged(selected: Boolean) {
        // Reselecting the tab reloads the lists. Deselecting pops the top entry of the parent
        // fragment manager.
        if (selected) {
            watchlistViewModel.loadWatchlists()
        } else {
            parentFragmentManager.popBackStack()
        }
    }

    private fun showTitle() {
        val title = getString(R.string.label_merklisten)
        setTitle(title)
        setShowBackButton(true)
    }

    private fun navigateToRoute(routeId: Long, requiresLogin: Boolean) {
        // route.isPaid feeds both leading flags, so a free route launches with both false and a
        // paid one with both true.
        routeAction.launch(
            requiresLogin,
            requiresLogin,
            routeId
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showTitle()
        // Loads once on creation; onVisibilityChanged and refresh trigger further loads of the
        // same data.
        watchlistViewModel.loadWatchlists()
        routeAction = LoginLauncher(this, LoginFeature.PAID_ROUTE, authViewModel) { routeId ->
            routeId?.let {
                parentFragmentManager.replaceFragmentWithTransition(
                    R.id.nestedBottomSheetContent,
                    RouteFragment.newInstance(it, true),
                    RouteFragment.tag,
                )
            }
        }
    }
}
