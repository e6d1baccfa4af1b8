/*
 * Bottom sheet for choosing how search results are sorted. It shares the SearchViewModel of its
 * parent fragment. When its view is created it reads the current category once to pick which
 * sortings to offer. It then hosts a Compose SortOrderScreen that observes the view model's sort
 * order flow. A choice first posts an analytics event and then updates the view model.
 */
package search.sort

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import app.databinding.FragmentScrollableComposeViewBinding
import app.navigation.AnalyticsEvent
import app.navigation.Destination2
import app.theme.MountainTheme
import ch.sac.feature.tours.search.SearchViewModel
import ch.sac.shared.database.MetadataSearchCategory
import ch.sac.shared.database.MetadataSortingType
import ch.sac_cas.R
import app.ui.BaseBindingBottomSheetFragment

class SortOrderBottomSheetDialogFragment :
    BaseBindingBottomSheetFragment<FragmentScrollableComposeViewBinding>(
        R.layout.fragment_scrollable_compose_view,
        FragmentScrollableComposeViewBinding::bind
    ) {

    override fun getEventSubscriber() = Destination2.SearchSortOrderDestination
    /**
     * Scoping to the parent fragment gives this sheet the same instance as the search screen.
     * requireParentFragment throws if the sheet is not shown as a child fragment.
     */
    private val viewModel: SearchViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Huts offer every sorting except by difficulty
        val sortings = if (viewModel.searchViewState().value.selectedCategory == MetadataSearchCategory.HUT) {
            MetadataSortingType.values().toSet() - MetadataSortingType.DIFFICULTY
        } else {
            MetadataSortingType.values().toSet()
        }
        getBinding().composeContent.setContent {
            MountainTheme {
                SortOrderScreen(
                    metadataSorting = viewModel.sortOrderFlowValue().collectAsState(),
                    sortOrderCandidates = sortings,
                    onSortingChanged = {
                        postEvent(AnalyticsEvent.SearchSortOrderChanged(it.type))
                        viewModel.updateSortOrder(it)
                    }
                )
            }
        }
    }

    override fun isFullHeight() = false

    override fun getTitleText(): String = getString(R.string.label_search_sort_title)

    companion object {
        val TAG: String = SortOrderBottomSheetDialogFragment::class.java.canonicalName!!
        fun newInstance() = SortOrderBottomSheetDialogFragment()
    }
}
