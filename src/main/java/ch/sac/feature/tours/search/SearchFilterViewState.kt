/*
 * Holds the search filter screen's state: the chosen category, hut availability filter and data,
 * the offered filter specs with the user's values, and the result count.
 */
package ch.sac.feature.tours.search

import app.search.results.HutAvailabilityData
import app.search.results.HutAvailabilityFilter
import app.viewstate.ViewState
import ch.sac.shared.database.MetadataFilter
import ch.sac.shared.database.MetadataFilterSpec
import ch.sac.shared.database.MetadataSearchCategory

/**
 * Defaults give no category and no filters. Hut availability starts as success with empty data
 * rather than loading.
 */
data class SearchFilterViewState(
    val searchCategory: MetadataSearchCategory? = null,
    val hutAvailabilityFilter: HutAvailabilityFilter = HutAvailabilityFilter(),
    val hutAvailabilityData: ViewState<HutAvailabilityData> = ViewState.Success(HutAvailabilityData()),
    val metadataFilterSpec: List<MetadataFilterSpec> = emptyList(),
    val metadataFilterValues: List<MetadataFilter> = emptyList(),
    val resultsSize: Int = 0
)
