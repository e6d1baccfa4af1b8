/*
 * Hosts the Compose search screen inside a view-binding layout and routes its user actions to view
 * models and fragment navigation. SearchScreen reads the view state and the active filter count
 * from the fragment-scoped SearchViewModel. It reports actions back through two listener objects.
 * Query and category changes go to that view model, and hut or destination results replace the
 * content of the parent's nested bottom-sheet container. A place-name result closes search and
 * asks the activity-scoped MapViewModel to zoom the map. Closing always hides the keyboard before
 * popping the parent back stack.
 */
package app.search

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.databinding.ToursSearchBinding as FragmentToursSearchBinding
import app.discipline.SwissCoordinates
import app.discipline.hideKeyboard
import app.discipline.replaceFragmentWithTransition
import app.discipline.showDialogFragment
import app.navigation.Destination2
import app.search.compose.SearchScreen
import app.search.results.SwissNameLocation
import app.theme.AppTheme
import app.tourdetail.TourDestinationFragment
import app.tours.filter.FilterBottomSheetDialogFragment
import ch.sac.feature.tours.map.MapViewModel
import ch.sac.feature.tours.search.SearchViewModel
import ch.sac.shared.database.Destination
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.Hut
import ch.sac.shared.database.MetadataSearchCategory
import ch.sac_cas.R
import solrovo.SolroVoFragment
import search.sort.SortOrderBottomSheetDialogFragment

class SearchFragment : BaseSearchFragment<FragmentToursSearchBinding>(FragmentToursSearchBinding::inflate) {

    /**
     * Scoped to this fragment, so its state is cleared with the fragment, while the
     * activity-scoped map view model outlives it and still reaches the map after search closes.
     */
    private val searchViewModel: SearchViewModel by viewModels()
    private val mapViewModel: MapViewModel by activityViewModels()

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is created; whatever the settings screen returns, the search is
     * refreshed.
     */
    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            searchViewModel.refresh()
        }

    companion object {
        /**
         * canonicalName is null only for local or anonymous classes, so the !! cannot fail for
         * this top-level class.
         */
        private val CLASS_NAME = SearchFragment::class.java.canonicalName!!

        val className: String
            get() = CLASS_NAME
        fun newInstance(): SearchFragment {
            return SearchFragment()
        }
    }

    override fun isBottomBarVisible() = false

    override fun getTabType(): Destination2 {
        return Destination2.SearchDestination
    }

    /**
     * Turns off the base class's toolbar and filter bar before any view is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowToolbar(false)
        setShowFilterBar(false)
    }

    override val menuId: Int
        get() = 3

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Content is set once per view; collectAsState keeps the screen subscribed to the view
        // model, and the filter count reads 0 until its flow first emits.
        binding.composeContent.setContent {
            AppTheme {
                SearchScreen(
                    viewState = searchViewModel.searchViewState().collectAsState(),
                    activeFilterCount = searchViewModel.activeFilterCount.collectAsState(initial = 0),
                    callback = searchEventListener,
                    searchResultClickListener = resultClickListener
                )
            }
        }
    }

    /**
     * Property initializers run at construction, so both listener objects already exist when the
     * setContent lambda above first reads them.
     */
    private val searchEventListener = object : SearchEventListener {
        override fun onQueryChanged(query: String) {
            searchViewModel.updateSearchQuery(query)
        }

        override fun onClose() {
            closeSearch()
        }

        override fun onCategorySelected(category: MetadataSearchCategory?) {
            searchViewModel.selectCategory(category)
        }

        override fun onInfoClick() {
            childFragmentManager.showDialogFragment(
                FilterBottomSheetDialogFragment.newInstance(),
                FilterBottomSheetDialogFragment.TAG
            )
        }

        // When the flag is true on API 29 or later, the system internet-connectivity panel opens
        // and the refresh waits for it to return via settingsLauncher; in every other case the
        // search refreshes at once.
        override fun onConnectivityChanged(connected: Boolean) {
            if (connected) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val intent =
                        Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY)
                    settingsLauncher.launch(intent)
                } else {
                    searchViewModel.refresh()
                }
            } else {
                searchViewModel.refresh()
            }
        }

        override fun onFilterClick() {
            childFragmentManager.showDialogFragment(
                SortOrderBottomSheetDialogFragment.newInstance(),
                SortOrderBottomSheetDialogFragment.TAG
            )
        }

        override fun onHideContent() {
            binding.root.hideKeyboard()
        }
    }

    private val resultClickListener = object : ResultClickListener {

        override fun onHutClick(hut: Hut) {
            // Replaces the parent's nested bottom-sheet content with a SolroVoFragment for the
            // hut's destinationId, registered under its tagName.
            parentFragmentManager.replaceFragmentWithTransition(
                R.id.nestedBottomSheetContent,
                SolroVoFragment.newInstance(hut.destinationId, true),
                SolroVoFragment.tagName
            )
        }

        override fun onDestinationClick(destination: Destination, discipline: Discipline) {
            // Uses the same container as onHutClick, so a destination replaces whatever the sheet
            // showed and opens with the chosen discipline in its default state.
            parentFragmentManager.replaceFragmentWithTransition(
                R.id.nestedBottomSheetContent,
                TourDestinationFragment.newInstance(
                    destination.destinationId,
                    discipline,
                    startInDefaultState = true
                ),
                TourDestinationFragment.className
            )
        }

        // Closes search first, then zooms the activity-scoped map to the LV95 coordinate converted
        // by SwissCoordinates.toCoord; that view model survives the pop, so the zoom still
        // applies.
        override fun onSwissNameClick(swissName: SwissNameLocation) {
            closeSearch()
            mapViewModel.zoomToCoord(
                SwissCoordinates.toCoord(swissName.lv95Coordinate),
                20000.0,
                true
            )
        }
    }

    /**
     * Hides the keyboard while binding.root is still attached, then pops the parent back stack,
     * which removes this fragment.
     */
    private fun closeSearch() {
        binding.root.hideKeyboard()
        parentFragmentManager.popBackStack()
    }
}
