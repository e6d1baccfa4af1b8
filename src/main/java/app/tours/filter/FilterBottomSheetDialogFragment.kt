/*
 * Shows the search filters as a full-height bottom sheet whose Compose screen reads and writes the
 * parent fragment's SearchViewModel. The screen observes the filter view state and the active
 * filter count. User actions come back through FilterSheetCallbacks, which forward them to that
 * same view model, so every change lives in the parent's search state and outlasts the sheet's
 * dismissal.
 */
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
import com.google.android.material.datepicker.DateValidatorPointForward
import app.databinding.FragmentComposeViewBinding
import app.search.results.HutAvailabilityFilter
import app.theme.AppTheme
import app.discipline.labelId
import app.ui.BaseBindingBottomSheetFragment
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime

class FilterBottomSheetDialogFragment :
    BaseBindingBottomSheetFragment<FragmentComposeViewBinding>(
        R.layout.fragment_compose_view,
        FragmentComposeViewBinding::bind
    ) {
    companion object {
        val TAG: String = FilterBottomSheetDialogFragment::class.java.canonicalName!!

        fun newInstance(): FilterBottomSheetDialogFragment = FilterBottomSheetDialogFragment()
    }

    /**
     * Scoped to the parent fragment, so the sheet and the screen behind it share one instance;
     * requireParentFragment throws if the sheet has no parent fragment.
     */
    private val viewModel: SearchViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
    )
    override fun isFullHeight(): Boolean = true
    private val listener = FilterSheetCallbacks()
    /**
     * A snapshot of the filter values taken once in onCreate; later view-model updates do not
     * refresh it.
     */
    lateinit var filters: List<MetadataFilter>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        filters = viewModel.searchFilterViewState().value.metadataFilterValues
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // collectAsState makes the screen recompose whenever the filter state or the count
        // changes; the count reads 0 until its flow emits.
        getBinding().composeView.setContent {
            AppTheme {
                FilterScreen(viewModel.searchFilterViewState().collectAsState(), viewModel.activeFilterCount.collectAsState(0), listener)
            }
        }
    }

    override fun getEventSubscriber(): Destination2.SearchFilters? = viewModel.searchFilterViewState().value.searchCategory?.let { category -> Destination2.SearchFilters(category) }

    override fun getTitleText(): String {
        val categoryLabel =
            viewModel.searchViewState().value.selectedCategory?.let { category ->
                getString(category.labelId())
            } ?: ""
        val templateTitle = getString(R.string.label_search_filter_title)
        // Fills the {CATEGORY} placeholder of the string resource with the selected category's
        // label, or with an empty string when no category is selected.
        return templateTitle.replace("{CATEGORY}", categoryLabel)
    }

    override fun dismissSheet() {
        dismiss()
    }

    private inner class FilterSheetCallbacks : FilterCallbacks {
        override fun showDatePicker() {
            // The picker works in UTC epoch milliseconds at the start of a day, so the stored
            // LocalDate becomes UTC midnight here and is read back through UTC below; a local zone
            // on either side could shift the day by one.
            val startDateMillis =
                viewModel.hutAvailabilityFlow.value.startDate.atStartOfDay().toInstant(
                    ZoneOffset.UTC,
                ).toEpochMilli()
            // Days before today are disabled, and the calendar opens no earlier than the current
            // month.
            val constraints =
                CalendarConstraints.Builder()
                    .setValidator(DateValidatorPointForward.now())
                    .setStart(MaterialDatePicker.thisMonthInUtcMilliseconds())
                    .build()
            val datePicker =
                MaterialDatePicker.Builder.datePicker()
                    .setSelection(startDateMillis)
                    .setCalendarConstraints(constraints)
                    .build()
            datePicker.addOnPositiveButtonClickListener {
                // A null selection leaves the filter unchanged; otherwise only startDate is
                // replaced, and the other hut availability fields are copied over.
                val selection = datePicker.selection ?: return@addOnPositiveButtonClickListener
                val newStartDate =
                    ZonedDateTime.ofInstant(Instant.ofEpochMilli(selection), ZoneOffset.UTC).toLocalDate()
                viewModel.updateHutAvailabilityFilter(viewModel.hutAvailabilityFlow.value.copy(startDate = newStartDate))
            }
            datePicker.show(childFragmentManager, null)
        }

        override fun onFilterSelected(filter: MetadataFilter) {
            viewModel.updateFilter(filter)
        }

        override fun onStateChanged(state: HutAvailabilityFilter) {
            viewModel.updateHutAvailabilityFilter(state)
        }

        override fun onClearFilters() {
            viewModel.clearFilters()
        }

        /**
         * Analytics are posted only when a search category is set, but the sheet is dismissed in
         * every case.
         */
        override fun onApply() {
            viewModel.searchFilterViewState().value.searchCategory?.let { category ->
                postEvent(AnalyticsEvent.SearchFiltersApplied(category, viewModel.filterActivity().value))
            }
            dismiss()
        }

        override fun onReset() {
            viewModel.triggerRefresh()
        }
    }
}
