package app.tours.filter

import app.navigation.AnalyticsEvent
import app.navigation.Destination2
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import ch.sac.feature.tours.search.SearchViewModel
import ch.sac.shared.database.MetadataFilter
import ch.sac_cas.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.m_2
import app.databinding.FragmentComposeViewBinding
import app.search.results.HutAvailabilityFilter
import app.theme.AppTheme
import util.categoryLabelRes
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime

/**
 * Bottom sheet hosting the filter screen for the parent fragment's search.
 */
class FilterBottomSheetDialogFragment :
    BindingFragment<FragmentComposeViewBinding>(
        R.layout.fragment_compose_view,
        FragmentComposeViewBinding::bind
    ) {
    companion object {
        /**
         * A named top-level class always has a canonical name, so this assertion cannot fail.
         */
        val TAG: String = FilterBottomSheetDialogFragment::class.java.canonicalName!!

        fun newInstance(): FilterBottomSheetDialogFragment = FilterBottomSheetDialogFragment()
    }

    /**
     * Scoped to the parent fragment, so the sheet reads and changes the same search state as the
     * screen that opened it. requireParentFragment throws if the sheet has no parent fragment.
     */
    private val viewModel: SearchViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
    )
    override val expandable: Boolean = true
    private val listener = FilterSheetCallbacks()
    lateinit var filters: List<MetadataFilter>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        filters = viewModel.searchState.value.filters
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.composeView.setContent {
            AppTheme {
                // The result count shows 0 until the first value is emitted.
                FilterScreen(viewModel.searchState.collectAsState(), viewModel.results.collectAsState(0), listener)
            }
        }
    }

    /**
     * Null when no category is selected.
     */
    override fun getDestination(): Destination2.SearchFiltersDestination? = viewModel.searchState.value.category?.let { category -> Destination2.SearchFiltersDestination(category) }

    /**
     * Fills the {CATEGORY} placeholder with the category label, or with an empty string when no
     * category is selected.
     */
    override fun getTitle(): String {
        val categoryLabel =
            viewModel.viewState.value.selectedCategory?.let { category ->
                getString(categoryLabelRes(category))
            } ?: ""
        val templateTitle = getString(R.string.label_search_filter_title)
        return templateTitle.replace("{CATEGORY}", categoryLabel)
    }

    override fun dismissSheet() {
        dismiss()
    }

    private inner class FilterSheetCallbacks : FilterCallbacks {
        override fun showDatePicker() {
            // The date picker holds its selection as UTC milliseconds, so the start date is taken
            // at midnight UTC.
            val startDateMillis =
                viewModel.filterState.value.startDate.atStartOfDay().toInstant(
                    ZoneOffset.UTC,
                ).toEpochMilli()
            val constraints =
                CalendarConstraints.Builder()
                    .setValidator(m_2.b())
                    .c(MaterialDatePicker.F2())
                    .build()
            val datePicker =
                MaterialDatePicker.Builder.datePicker()
                    .setSelection(startDateMillis)
                    .setCalendarConstraints(constraints)
                    .build()
            datePicker.addOnPositiveButtonClickListener {
                // A confirm with no selection leaves the filter unchanged.
                val selection = datePicker.selection ?: return@addOnPositiveButtonClickListener
                // Converted back in UTC, matching the conversion above, so the chosen day is not
                // shifted by the local offset.
                val newStartDate =
                    ZonedDateTime.ofInstant(Instant.ofEpochMilli(selection), ZoneOffset.UTC).toLocalDate()
                // Only the start date changes; the other filter fields are copied unchanged.
                viewModel.updateFilter(viewModel.filterState.value.copy(startDate = newStartDate))
            }
            datePicker.show(J(), null)
        }

        override fun onFilterSelected(filter: MetadataFilter) {
            viewModel.selectFilter(filter)
        }

        override fun onStateChanged(state: HutAvailabilityFilter) {
            viewModel.updateFilter(state)
        }

        override fun onClearFilters() {
            viewModel.clearFilters()
        }

        /**
         * The analytics event is sent only when a category is set, but the sheet always closes.
         */
        override fun onApply() {
            viewModel.searchState.value.category?.let { category ->
                trackEvent(AnalyticsEvent.SearchFiltersApplied(category, viewModel.selectedOptions.value))
            }
            dismiss()
        }

        override fun onReset() {
            viewModel.resetFilters()
        }
    }
}
