/*
 * Hosts the home content of a nested bottom sheet: it holds the sheet half-expanded and not
 * draggable, loads view model config for the language from string resources, and renders a Compose
 * HomeScreen fed by account and info-box state. Taps on the screen come back through
 * HomeSheetActions. Depending on the action, it swaps the nested sheet content for another
 * fragment, goes through a LoginLauncher first, or starts a URL intent. The launchers are created
 * in onCreate, so they exist before the view and its callbacks can fire.
 */
package tours.home

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import app.discipline.replaceFragmentWithTransition
import app.login.Destination2 as LoginDestination
import app.navigation.BottomSheetStyle
import app.navigation.IntentFactory
import app.sheet.SheetStateListener
import app.theme.AppTheme
import auth.LoginLauncher
import app.databinding.ToursHomeBinding as FragmentToursHomeBinding
import app.sheet.BottomSheetChildFragment as BaseBottomSheetFragment
import ch.sac.feature.tours.home.HomeViewModel
import ch.sac_cas.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import profile.ui.ProfileFragment
import app.search.SearchFragment
import tours.home.compose.HomeScreen
import ui.offline.overview.OfflineDataOverviewFragment
import watchlist.WatchlistFragment
import ralnerio.list.RalneRioListFragment

class HomeBottomSheetFragment :
    BaseBottomSheetFragment<FragmentToursHomeBinding>(FragmentToursHomeBinding::inflate) {

    /**
     * Scoped to this fragment; it supplies the info box and its URL, and handles config loading
     * and dismissal.
     */
    private val homeViewModel: HomeViewModel by viewModels()

    /**
     * Assigned in onCreate, which runs before onViewCreated builds the screen that can trigger
     * them, so they are initialized before any action reads them.
     */
    lateinit var watchlistAction: LoginLauncher<Void>
    lateinit var offlineDataAction: LoginLauncher<Void>
    lateinit var tourReportsAction: LoginLauncher<Void>

    /**
     * Always false; onViewCreated passes it to updateDraggable, so the sheet cannot be dragged
     * away from half-expanded.
     */
    val isDraggable: Boolean
        get() = false

    fun getStyle(): BottomSheetStyle = BottomSheetStyle.HOME

    /**
     * Built during fragment construction, so the delegate `fragment.bottomSheetCallback` is read then; it
     * must already be available at that point and is not looked up again later.
     */
    private val sheetActions: HomeSheetCallbacks = HomeSheetActions(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Puts the sheet in the half-expanded state before any content is set.
        setCurrentStateAndNotify(BottomSheetBehavior.STATE_HALF_EXPANDED)
        updateDraggable(isDraggable)
        // collectAsState recomposes HomeScreen whenever the account state or info box emits a new
        // value.
        binding.composeContent.setContent {
            AppTheme {
                HomeScreen(
                    accountState = authViewModel.accountState.collectAsState(),
                    infoBox = homeViewModel.infoBox.collectAsState(),
                    callback = sheetActions
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The language key comes from string resources, so the loaded config follows the app
        // locale.
        homeViewModel.loadConfig(getString(R.string.language_key))
        // Each launcher pairs a login destination with a lambda that replaces
        // nestedBottomSheetContent through the parent fragment manager.
        watchlistAction = LoginLauncher(this, LoginDestination.WATCHLISTS, authViewModel) {
            parentFragmentManager.replaceFragmentWithTransition(
                R.id.nestedBottomSheetContent,
                WatchlistFragment.newInstance(),
                WatchlistFragment.TAG
            )
        }
        offlineDataAction = LoginLauncher(this, LoginDestination.OFFLINE_DATA, authViewModel) {
            parentFragmentManager.replaceFragmentWithTransition(
                R.id.nestedBottomSheetContent,
                OfflineDataOverviewFragment.newInstance(),
                OfflineDataOverviewFragment.className
            )
        }
        tourReportsAction = LoginLauncher(this, LoginDestination.TOUR_REPORT, authViewModel) {
            parentFragmentManager.replaceFragmentWithTransition(
                R.id.nestedBottomSheetContent,
                RalneRioListFragment.newInstance(),
                RalneRioListFragment.tag
            )
        }
    }

    /**
     * Only the navigation methods are written here; the SheetStateListener part is forwarded to
     * fragment.bottomSheetCallback by Kotlin delegation.
     */
    private class HomeSheetActions(
        private val fragment: HomeBottomSheetFragment
    ) : HomeSheetCallbacks,
        SheetStateListener by fragment.bottomSheetCallback {

        override fun showWatchlist() {
            fragment.watchlistAction.launch(true, false)
        }

        override fun showTourReports() {
            fragment.tourReportsAction.launch(true, false)
        }

        /**
         * Only dismisses the info box; no config is reloaded here.
         */
        override fun reload() {
            fragment.homeViewModel.dismissInfoBox()
        }

        override fun showOfflineData() {
            fragment.offlineDataAction.launch(true, false)
        }

        /**
         * Does nothing when there is no info box or it has no URL. If no app can open the URL, the
         * exception is caught and the tap has no effect.
         */
        @Suppress("SwallowedException")
        override fun openInfoBox() {
            fragment.homeViewModel.infoBox.value?.url?.let { url ->
                try {
                    fragment.startActivity(IntentFactory.createUrlIntent(url))
                } catch (exception: ActivityNotFoundException) {
                }
            }
        }

        override fun openUrl(url: String) {
            // Passes a second, fixed URL argument to createUrlIntent along with the given url.
            fragment.startActivity(IntentFactory.createUrlIntent(url, "https://app.example"))
        }

        /**
         * Help and records navigate directly, without going through a login launcher.
         */
        override fun showHelp() {
            fragment.parentFragmentManager.replaceFragmentWithTransition(
                R.id.nestedBottomSheetContent,
                SearchFragment.newInstance(),
                SearchFragment.className
            )
        }

        override fun showRecords() {
            fragment.parentFragmentManager.replaceFragmentWithTransition(
                R.id.nestedBottomSheetContent,
                ProfileFragment.newInstance(),
                ProfileFragment.TAG
            )
        }
    }

    companion object {
        /**
         * Resolved once when the companion initializes; the !! throws if the class has no
         * canonical name.
         */
        val className: String = HomeBottomSheetFragment::class.java.canonicalName!!

        /**
         * Creates the fragment with no arguments; nothing is put in a bundle.
         */
        fun createInstance() = HomeBottomSheetFragment()
    }
}
