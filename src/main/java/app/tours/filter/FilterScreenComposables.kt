/*
 * Holds preview content for the filter screen: a divider meant as an animated header, and a whole
 * screen built from fixed sample specs and values. The samples cover three spec types: a min/max
 * slider, a tag selection and a checkbox selection. Each sample value reuses the identifier and
 * type of one spec. FilterScreen gets a remembered state and callbacks that do nothing, so the
 * preview touches no view model and ignores every action.
 */
package app.tours.filter

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ch.sac.shared.database.MetadataFilter
import ch.sac.shared.database.MetadataFilterSpec
import ch.sac.shared.database.MetadataFilterSpecType
import ch.sac.shared.database.MetadataFilterSpecValue
import ch.sac.shared.database.MetadataSearchCategory
import app.search.results.HutAvailabilityData
import app.search.results.HutAvailabilityFilter
import app.theme.DisciplineColorPalette
import util.DisciplineIds
import app.viewstate.ViewState
import ch.sac.feature.tours.search.SearchFilterViewState

/**
 * The opt-in covers the experimental animation API used by the members of this object.
 */
@OptIn(ExperimentalAnimationApi::class)
object FilterScreenComposables {
    /**
     * Its receiver is AnimatedVisibilityScope, so it can only run inside an AnimatedVisibility
     * content block; it draws a 2 dp thick divider indented 10 dp within a 20 dp tall box.
     */
    val filterHeaderContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        HorizontalDivider(
            modifier =
                Modifier.padding(start = 10.dp)
                    .height(20.dp),
            thickness = 2.dp,
            color = DisciplineColorPalette.dividerColor(),
        )
    }

    /**
     * Builds three specs and one value per spec. The altitude slider spans 0 to 4650 in steps of
     * 50, which is 93 steps, with 1000 to 2000 selected. Difficulty offers T1 to T6 with ids 1 to
     * 6 and selects ids 1, 3 and 5, that is T1, T3 and T5. The is_sac checkbox selects the single
     * value it offers.
     */
    val filterScreenContent: @Composable () -> Unit = {
        val filterTypeAltitude =
            MetadataFilterSpecType.MIN_MAX_SLIDER
        val filterTypeDifficulty =
            MetadataFilterSpecType.TAG_SELECTION
        val filterTypeHutAvailability = MetadataFilterSpecType.CHECKBOX_SELECTION
        val metadataFilterSpecs =
            listOf(
                MetadataFilterSpec(
                    identifier = "altitude",
                    titleKey = "label_search_filter_hut_destination_altitude",
                    iconKey = "ic-sort-order-altitude",
                    type = filterTypeAltitude,
                    allValues = null,
                    minValue = 0f,
                    maxValue = 4650f,
                    stepSize = 50f,
                    unitKey = "label_search_elevation_unit",
                ),
                MetadataFilterSpec(
                    identifier = "difficulty",
                    titleKey = "label_search_filter_difficulty",
                    iconKey = "ic-sort-order-difficulty",
                    type = filterTypeDifficulty,
                    allValues =
                        arrayListOf(
                            MetadataFilterSpecValue("T1", null, 1L),
                            MetadataFilterSpecValue("T2", null, 2L),
                            MetadataFilterSpecValue("T3", null, 3L),
                            MetadataFilterSpecValue("T4", null, 4L),
                            MetadataFilterSpecValue("T5", null, 5L),
                            MetadataFilterSpecValue("T6", null, 6L),
                        ),
                    minValue = null,
                    maxValue = null,
                    stepSize = null,
                    unitKey = null,
                ),
                MetadataFilterSpec(
                    identifier = "is_sac",
                    titleKey = "label_search_filter_is_sac",
                    iconKey = "ic-hut",
                    type = filterTypeHutAvailability,
                    allValues =
                        arrayListOf(
                            MetadataFilterSpecValue(
                                "label_search_filter_is_sac_value",
                                null,
                                DisciplineIds.of(true),
                            ),
                        ),
                    minValue = null,
                    maxValue = null,
                    stepSize = null,
                    unitKey = null,
                ),
            )
        val filters = listOf(
            MetadataFilter("altitude", filterTypeAltitude, 1000f, 2000f, null),
            MetadataFilter("difficulty", filterTypeDifficulty, null, null, arrayListOf(1L, 3L, 5L)),

            MetadataFilter("is_sac", filterTypeHutAvailability, null, null, arrayListOf(DisciplineIds.of(true)))
        )
        // Sample state for the preview
        val fakeSearchState = remember {
            // Remembered, so the sample state is created once and keeps its identity across
            // recompositions; resultsSize 123 is a fixed result count.
            mutableStateOf(
                SearchFilterViewState(
                    MetadataSearchCategory.HUT,
                    HutAvailabilityFilter(),
                    ViewState.Success(HutAvailabilityData()),
                    metadataFilterSpec = metadataFilterSpecs,
                    metadataFilterValues = filters,
                    resultsSize = 123
                )
            )
        }
        val selectedTabIndex = remember { mutableStateOf(3) }
        FilterScreen(fakeSearchState, selectedTabIndex, object :
            FilterCallbacks {
            // Every callback is empty, so taps in the preview change nothing and the state above
            // stays as built. The second argument to FilterScreen is a fixed state of 3, in the
            // slot where the fragment passes the active filter count.
            override fun showDatePicker() {
            }

            override fun onFilterSelected(filter: MetadataFilter) {
            }

            override fun onClearFilters() {
            }

            override fun onApply() {
            }

            override fun onStateChanged(state: HutAvailabilityFilter){

            }

            override fun onReset() {
            }

        })
    }
}
