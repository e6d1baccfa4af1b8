/*
 * Shows one hut in a Compose screen hosted by a view-bound fragment, keyed by a hut id that
 * newInstance stores in the arguments. onCreate reads those arguments, starts loading the hut and
 * its conditions, and builds the login launcher and the Navigator callback that the screen later
 * calls. onViewCreated turns the view model flows into states for the header, the languages and
 * the content. On start the loaded hut is zoomed to and selected on the shared map, and onStop
 * resets the map again. The callback is lateinit, so onCreate must finish before onViewCreated
 * passes it to the screen.
 */
package solrovo

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import auth.LoginLauncher
import ch.sac.feature.tours.hut.SolroVoViewModel
import ch.sac.feature.tours.map.MapSelection2
import ch.sac.feature.tours.map.MapViewModel
import ch.sac.feature.tours.route.RouteFragment
import ch.sac.shared.database.Hut
import ch.sac_cas.R
import app.chips.ChipData as Chip
import app.databinding.FragmentComposeViewBinding
import app.discipline.replaceFragmentWithTransition
import app.discipline.localize
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.login.Destination2
import header.HeaderData
import app.navigation.IntentFactory
import app.navigation.Destination2 as TrackedScreen
import solrovo.Navigator
import app.viewstate.ViewState
import app.theme.AppTheme
import app.ui.ToolbarAction
import app.tourdetail.BaseBindingFragment
import a8.SolroVoScreen

class SolroVoFragment : BaseBindingFragment<FragmentComposeViewBinding>(FragmentComposeViewBinding::inflate) {

    companion object {
        private const val ARG_HUT_ID = "ARG_HUT_ID"
        private const val ARG_START_IN_DEFAULT_STATE = "ARG_START_IN_DEFAULT_STATE"
        val tagName: String = SolroVoFragment::class.java.canonicalName!!

        /**
         * Reuses an existing arguments bundle or creates one, then writes the id and the flag that
         * onCreate reads back.
         */
        fun newInstance(hutId: Long, startInDefaultState: Boolean = false) = SolroVoFragment().apply {
            arguments = arguments ?: Bundle()
            requireArguments().putLong(ARG_HUT_ID, hutId)
            requireArguments().putBoolean(ARG_START_IN_DEFAULT_STATE, startInDefaultState)
        }
    }

    private val solroVoViewModel: SolroVoViewModel by viewModels()

    private val mapViewModel: MapViewModel by activityViewModels()

    private lateinit var routeAction: LoginLauncher<Long>
    private var hutId: Long = 0L
    private var startInDefaultState: Boolean = false

    private lateinit var callback: Navigator

    /**
     * Returns false only when the fragment was opened in default state and no sheet state is known
     * yet; for example, startInDefaultState true with currentState null gives false, and with
     * currentState 3 gives true.
     */
    override fun shouldHandleFullscreen(currentState: Int?): Boolean = !startInDefaultState || currentState != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarTitle(getString(R.string.label_hut))
        setDisplayHomeAsUp(true)

        addToolbarAction(ToolbarAction.ShareAction) {
            shareHut()
        }

        // Bundle.getLong yields 0 if the key is absent, so a fragment not built via newInstance
        // loads hut id 0.
        hutId = requireArguments().getLong(ARG_HUT_ID)
        startInDefaultState = requireArguments().getBoolean(ARG_START_IN_DEFAULT_STATE)

        solroVoViewModel.loadHut(hutId)
        solroVoViewModel.loadHutConditions(hutId)

        // The result handler navigates only on a non-null route id, replacing the nested bottom
        // sheet content with the route's fragment.
        routeAction = LoginLauncher(this, Destination2.PAID_ROUTE, authViewModel) { routeId ->
            if (routeId != null)
                parentFragmentManager.replaceFragmentWithTransition(
                    R.id.nestedBottomSheetContent,
                    RouteFragment.newInstance(routeId),
                    RouteFragment.tag
                )
        }

        // The anonymous object mixes BaseContactNavigator with Navigator; sheet slide and state
        // events are just forwarded to sheetStateListener.
        callback = object : BaseContactNavigator(requireContext(), parentFragmentManager), Navigator {
            override fun onChipClicked(chip: Chip?) {
                // The chip with id 1 opens the hut's external link
                if (chip?.id == 1L) {
                    // Reads the current snapshot of the content state, so the link opens only once
                    // details have loaded successfully and carry a non-null link.
                    val link = (solroVoViewModel.detailsAndRoutes.value as? ViewState.Success)?.data?.solroVo?.hrsLink
                    link?.let {
                        this@SolroVoFragment.startActivity(IntentFactory.createUrlIntent(it))
                    }
                }
            }

            override fun onRetryLoadingContentClicked() {
                solroVoViewModel.loadHut(hutId)
            }

            override fun onRetryLoadingConditionsClicked() {
                solroVoViewModel.loadHutConditions(hutId)
            }

            override fun onBookmarkToggled(id: Long, checked: Boolean) {
                // The toggle state is passed as both of the first two arguments along with the
                // chip's id; navigation then follows only from the launcher's result handler.
                routeAction.launch(checked, checked, id)
            }

            override fun onSlide(offset: Int) {
                sheetStateListener.onSlide(offset)
            }

            override fun onStateChanged(newState: Int) {
                sheetStateListener.onStateChanged(newState)
            }

            override fun onBack() {
                fragmentManager.popBackStack()
            }

            override fun onDismiss() {
                fragmentManager.popBackStack()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        viewLifecycleOwner.lifecycleScope.launch {
            // Suspends until the hut flow first emits a Success (or completes), so the map is
            // updated once per start, and the job is cancelled with the view's lifecycle.
            solroVoViewModel.hut.filterIsInstance<ViewState.Success<Hut>>().firstOrNull()?.data?.let { hut ->
                mapViewModel.zoomToCoord(hut.coord)
                mapViewModel.emitSelection(MapSelection2.Destination2(listOf(hut.destinationId)))
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Undoes the zoom and selection made in onStart whenever the fragment stops.
        mapViewModel.reset()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val hutHeader = solroVoViewModel.hut.map { viewState ->
            viewState.map {
                // Fills the altitude template; an altitude of 2800 turns "{HEIGHT}" into "2800".
                val altitude = getString(R.string.label_destination_altitude).replace("{HEIGHT}", it.altitude.toString())
                HeaderData(
                    it.name.localize(requireContext()),
                    altitude
                )
            }
        }

        // Starts as Loading and keeps the upstream collected for 5 seconds after the last
        // subscriber leaves, so short recompositions or configuration gaps do not restart it.
        val hutHeaderState = hutHeader.stateIn(
            scope = viewLifecycleOwner.lifecycleScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = ViewState.Loading()
        )

        // Emits only for successful hut states, so the list stays empty while loading or after an
        // error.
        val languages = solroVoViewModel.hut.filterIsInstance<ViewState.Success<Hut>>()
            .map { it.data.availableLanguages }.stateIn(
                scope = viewLifecycleOwner.lifecycleScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = emptyList()
            )

        binding.composeView.setContent {
            AppTheme {
                Column(
                    modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())
                ) {
                    SolroVoScreen(
                        accountState = authViewModel.accountState.collectAsState(),
                        headerViewState = hutHeaderState.collectAsState(),
                        availableLanguages = languages.collectAsState(),
                        conditionsViewState = solroVoViewModel.conditions.collectAsState(),
                        contentViewState = solroVoViewModel.detailsAndRoutes.collectAsState(),
                        callback = callback
                    )
                }
            }
        }

        observeSessionExpired(solroVoViewModel.sessionExpiredFlow)
    }

    /**
     * Reloads only the hut when the fragment becomes visible; conditions are loaded once in
     * onCreate and again only via the retry callback.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (!visible) return
        solroVoViewModel.loadHut(hutId)
    }

    override val screenTracker get() = TrackedScreen.Hut(hutId)

    private fun shareHut() {
        // Returns without sharing until hut data is available; the share URL replaces "{HUT_ID}"
        // with the id, for example hut 42 gives a URL ending in that number's slot filled with
        // "42".
        val hut = solroVoViewModel.hut.value.getDataOrNull() ?: return
        val url = getString(R.string.hut_share_url).replace("{HUT_ID}", hutId.toString())

        startActivity(
            IntentFactory.createShareIntent(
                url = url,
                title = hut.name.localize(requireContext())
            )
        )
    }
}
