/*
 * Drives a search screen by turning the query, category, metadata filters and sort order into
 * search requests, and publishing the results as state flows. A combined pipeline debounces the
 * query, rebuilds a request whenever any input changes, and runs one search at a time. Each search
 * queries the local destination database and a place-name service. A separate pipeline fetches hut
 * availability for the active availability filter. The availability result then narrows the
 * destination results before they reach the view states and the filter-count flows. Category and
 * sorting choices are persisted in user preferences, and the query is persisted in the saved state
 * handle.
 */
package ch.sac.feature.tours.search

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.sac.shared.database.DestinationWrapper
import ch.sac.shared.database.MetadataFilter
import ch.sac.shared.database.MetadataFilterFactory
import ch.sac.shared.database.MetadataSearchCategory
import ch.sac.shared.database.MetadataSorting
import ch.sac.shared.database.MetadataSortingType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.search.results.HutAvailabilityData
import app.search.results.HutAvailabilityFilter
import app.search.results.SearchRequest
import app.search.results.SearchResults
import app.search.SearchViewState
import app.search.results.SwissNameLoadingError
import app.search.results.SwissNameLocation
import app.search.results.SwissNamesRepository
import app.search.results.SearchRepository
import app.viewstate.ViewState
import app.navigation.NetworkUtil
import app.navigation.DispatcherSet
import app.preferences.UserPreferences
import app.database.MetadataDatabaseRepository
import app.discipline.isFilterModified
import app.discipline.createFilter
import ch.sac.core.metadata.toLayer

@OptIn(FlowPreview::class)
internal class SearchViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val metadataRepository: MetadataDatabaseRepository,
    private val swissNamesRepository: SwissNamesRepository,
    private val searchRepository: SearchRepository,
    private val networkUtil: NetworkUtil,
    private val userPreferencesRepository: UserPreferences,
    context: Context,
    dispatchers: DispatcherSet
) : ViewModel() {

    /**
     * The language key comes from the app preference when one is set, and otherwise from the
     * localized string resource.
     */
    private val defaultSorting = MetadataSorting(MetadataSortingType.PUBLISHED, false, userPreferencesRepository.appLanguageKey ?: context.getString(ch.sac_cas.R.string.language_key))
    private val alphabeticalSorting = MetadataSorting(MetadataSortingType.ALPHABETICALLY, true, userPreferencesRepository.appLanguageKey ?: context.getString(ch.sac_cas.R.string.language_key))

    /**
     * Restored from saved state, so the query survives process death; an absent entry starts the
     * search with an empty query.
     */
    private val searchQuery = MutableStateFlow(savedStateHandle.get<String>(STATE_SEARCH_QUERY) ?: "")
    private val searchCategory = userPreferencesRepository.getSelectedSearchCategoryFlow(viewModelScope)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), userPreferencesRepository.selectedSearchCategory)

    /**
     * A null value means the user has no explicit sorting, so the category default computed below
     * is used instead.
     */
    private val sortOrderState = MutableStateFlow<MetadataSorting?>(userPreferencesRepository.getSelectedSorting(context))
    // Fallback sorting depending on the selected category
    private val sortOrderFlow = searchCategory.map { category ->
        if (category == MetadataSearchCategory.HUT) alphabeticalSorting else defaultSorting
    }
    /**
     * An explicit choice wins over the category default; with no choice, the HUT category sorts
     * alphabetically and every other category, including none, sorts by publication.
     */
    private val sortOrder = combine(sortOrderState, sortOrderFlow) { selectedSorting, categorySorting ->
        selectedSorting ?: categorySorting
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), defaultSorting)

    private val filterSpecs = searchCategory.map { category ->
        MetadataFilterFactory.getFilterSpecsForCategory(category).toList()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Replaced with freshly created default filters each time the category's filter specs change,
     * so stale filters from another category never reach a search.
     */
    private val filtersState = MutableStateFlow<List<MetadataFilter>>(emptyList())
    private val filtersFlow = filtersState.asStateFlow()

    /**
     * Only refresh() assigns this; the request pipeline in init also cancels it, so a manual
     * refresh never overwrites the results of a newer request.
     */
    private var refreshJob: Job? = null
    /**
     * Its value is ignored and it only retriggers the availability combine; replay of one lets
     * that combine start once the seed emission at the end of init arrives.
     */
    private val refreshSignal = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 0)

    private val hutAvailabilityState = MutableStateFlow(HutAvailabilityFilter())
    val hutAvailabilityFlow: StateFlow<HutAvailabilityFilter> = hutAvailabilityState.asStateFlow()
    
    /**
     * Starts as a loaded-but-empty success, so no availability filtering applies before the first
     * fetch.
     */
    private val hutAvailabilityDataState = MutableStateFlow<ViewState<HutAvailabilityData>>(ViewState.Success(HutAvailabilityData()))
    private val hutAvailabilityDataFlow: StateFlow<ViewState<HutAvailabilityData>> = hutAvailabilityDataState.asStateFlow()

    private val searchingState = MutableStateFlow(false)

    private val searchResultsState = MutableStateFlow(SearchResults())

    // Create a flow that applies filters to the search results
    private val filteredSearchResultsFlow: Flow<SearchResults> = combine(
        searchResultsState,
        hutAvailabilityFlow,
        hutAvailabilityDataFlow
    ) { searchResults, hutAvailabilityFilter, hutAvailabilityData ->
        // Filter results based on availability filter
        if (hutAvailabilityFilter.isFilterActive &&
                   hutAvailabilityData is ViewState.Success &&
                   hutAvailabilityData.data.isLoaded) {
            // Filter destinations based on hut availability data
            val availableHutIds = hutAvailabilityData.data.availableHuts.map { it.id }
            // Destinations without a hut always pass; a hut passes only if its destinationId is
            // among the fetched available huts, e.g. available ids [4, 9] keep hut 9 and drop hut
            // 5.
            val filteredDestinations = searchResults.destinations.filter { dest ->
                val hut = dest.hut
                hut == null || hut.destinationId in availableHutIds
            }
            
            // Only destinations are narrowed; place names and their loading error are carried over
            // unchanged.
            SearchResults(
                destinations = filteredDestinations,
                swissNames = searchResults.swissNames,
                swissNamesLoadingError = searchResults.swissNamesLoadingError
            )
        } else {
            // Return results as-is if no availability filter is active
            searchResults
        }
    }.conflate().flowOn(dispatchers.ioDispatcher)

    /**
     * The query is read from the current value, not combined, so typing alone does not re-emit;
     * the shown query refreshes when results, category or loading state change.
     */
    private val searchViewStateFlow = combine(
        searchCategory,
        filteredSearchResultsFlow,
        searchingState
    ) { category, searchResults, searching ->
        SearchViewState(
            query = searchQuery.value,
            selectedCategory = category,
            results = searchResults,
            isLoading = searching
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SearchViewState())

    /**
     * resultsSize counts destinations after the availability filter, so it matches what the result
     * list shows.
     */
    private val searchFilterViewStateFlow = combine(
        hutAvailabilityFlow,
        hutAvailabilityDataFlow,
        filterSpecs,
        filtersFlow,
        filteredSearchResultsFlow
    ) { hutAvailabilityFilter, hutAvailabilityData, filterValues, metadataFilter, searchResults ->
        SearchFilterViewState(
            searchCategory = searchCategory.value,
            hutAvailabilityFilter = hutAvailabilityFilter,
            hutAvailabilityData = hutAvailabilityData,
            metadataFilterSpec = filterValues,
            metadataFilterValues = metadataFilter,
            resultsSize = searchResults.destinations.size
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SearchFilterViewState())

    /**
     * Holds one entry per filter spec of the current category, true only when a matching filter
     * exists and differs from its spec default; the availability entry is added only for the HUT
     * category.
     */
    private val filterActivityFlow: StateFlow<Map<String, Boolean>> = combine(
        hutAvailabilityFlow,
        filterSpecs,
        filtersFlow
    ) { hutAvailability, filterValues, metadataFilter ->
        val activity = mutableMapOf<String, Boolean>()
        filterValues.forEach { spec ->
            val filter = metadataFilter.firstOrNull { it.identifier == spec.identifier }
            activity[spec.identifier] = filter != null && spec.isFilterModified(filter)
        }
        if (searchCategory.value == MetadataSearchCategory.HUT) {
            activity[HUT_AVAILABILITY_KEY] = hutAvailability.isFilterActive
        }
        activity
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /**
     * Counts the true entries; for example, three specs with one modified, plus an active
     * availability filter in HUT, gives 2.
     */
    val activeFilterCount: Flow<Int> = filterActivityFlow
        .map { activity -> activity.count { it.value } }

    init {
        viewModelScope.launch {
            // Only the query is debounced; category, filter and sort changes produce a request at
            // once, and collectLatest cancels the block of any request still running.
            combine(
                searchQuery.debounce(300),
                searchCategory,
                filtersFlow,
                sortOrder
            ) { query, category, filters, sorting ->
                SearchRequest(
                    query = query,
                    selectedCategory = category,
                    filterValues = filters,
                    sortOrder = sorting
                )
            }.collectLatest { searchRequest ->
                refreshJob?.cancel()
                // The search runs as a child job, so cancelling the collector block also cancels
                // the search.
                val job = launch {
                    searchingState.value = true
                    search(searchRequest)
                }
                // Runs on normal completion, failure and cancellation alike; the join keeps the
                // block suspended so a newer request can cancel it.
                job.invokeOnCompletion { searchingState.value = false }
                job.join()
            }
        }

        viewModelScope.launch {
            // Resetting filters here also changes filtersFlow, which starts a new search with the
            // defaults.
            filterSpecs.collect { specs ->
                filtersState.value = specs.map { spec -> spec.createFilter() }
            }
        }

        viewModelScope.launch(dispatchers.ioDispatcher) {
            // The filter is debounced by 300 ms, and the combine waits until refreshSignal has
            // emitted once.
            combine(hutAvailabilityFlow.debounce(300), refreshSignal) { hutAvailabilityFilter, _ ->
                hutAvailabilityFilter
            }.collectLatest { hutAvailabilityFilter ->
                if (!hutAvailabilityFilter.isFilterActive) {
                    // An inactive filter publishes empty data without fetching, which switches
                    // result filtering off.
                    hutAvailabilityDataState.update { ViewState.Success(HutAvailabilityData()) }
                    return@collectLatest
                }
                hutAvailabilityDataState.value = ViewState.Loading()
                // Example: a fetch that fails after 150 ms waits about 250 ms more before the
                // error is published; delay returns at once when the result is negative.
                try {
                    // Keep the loading state visible for at least the minimum duration
                    val startTime = System.currentTimeMillis()
                    val minDuration = 400L
                    try {
                        val availableHuts = searchRepository.fetchAvailableHuts(hutAvailabilityFilter)
                        // On success the data is published straight away, and the delay at the end
                        // of the block still runs afterwards.
                        hutAvailabilityDataState.update { ViewState.Success(HutAvailabilityData(true, availableHuts)) }
                    } catch (t: Throwable) {
                        // Failures are held back until 400 ms after the start before they are
                        // rethrown to the handlers below.
                        delay(startTime + minDuration - System.currentTimeMillis())
                        throw t
                    }
                    delay(startTime + minDuration - System.currentTimeMillis())
                } catch (_: CancellationException) {
                    // Superseded by a newer filter value
                } catch (e: Exception) {
                    // Only Exception subtypes become an error state; other Throwables propagate
                    // out of the collector.
                    hutAvailabilityDataState.update { ViewState.Error(e) }
                }
            }
        }

        // Seed the refresh signal so hut availability gets loaded
        refreshSignal.tryEmit(false)
    }

    private suspend fun loadDestinations(searchRequest: SearchRequest): List<DestinationWrapper> {
        // Runs the database query through the repository's async wrapper, bound to viewModelScope,
        // and suspends until it finishes; the filters are copied into an ArrayList first.
        return metadataRepository.withDatabaseAsync(viewModelScope) {
            searchDestinations(
                searchRequest.query,
                searchRequest.selectedCategory,
                ArrayList(searchRequest.filterValues),
                searchRequest.sortOrder
            )
        }.await()
    }

    suspend fun loadSwissNames(query: String): List<SwissNameLocation> {
        // Locations with a null id get 0 as their id.
        return swissNamesRepository.search(query).locations.map { loc ->
            SwissNameLocation(
                id = loc.id ?: 0L,
                label = loc.label,
                lv95Coordinate = loc.lv95Coordinate,
                zoomLevel = loc.zoomLevel
            )
        }
    }

    private suspend fun search(searchRequest: SearchRequest) {
        var swissNames: List<SwissNameLocation> = emptyList()
        var error: Exception? = null

        // Database errors are not caught here; they end the search and leave the previous results
        // in place.
        val tours = loadDestinations(searchRequest)

        try {
            // A place-name failure is recorded instead of thrown, so destination results are still
            // published.
            swissNames = loadSwissNames(searchRequest.query)
        } catch (e: Exception) {
            error = e
        }

        // With an error, place names are emptied and the error records whether the device was
        // offline.
        searchResultsState.value = error?.let {
            SearchResults(
                destinations = tours,
                swissNames = emptyList(),
                swissNamesLoadingError = SwissNameLoadingError(throwable = it, isOffline = !networkUtil.isOnline())
            )
        } ?: SearchResults(
            destinations = tours,
            swissNames = swissNames,
            swissNamesLoadingError = null
        )
    }

    fun refresh() {
        refreshJob?.cancel()
        // Builds the request from current values, skipping the query debounce, and leaves
        // searchingState untouched.
        refreshJob = viewModelScope.launch {
            val searchRequest = SearchRequest(
                query = searchQuery.value,
                selectedCategory = searchCategory.value,
                filterValues = filtersFlow.value,
                sortOrder = sortOrder.value
            )
            search(searchRequest)
        }
    }

    fun clearFilters() {
        hutAvailabilityState.value = HutAvailabilityFilter()
        // Filters return to their spec defaults for the current category, which triggers a new
        // search.
        filtersState.value = filterSpecs.value.map { spec -> spec.createFilter() }
    }

    fun updateSearchQuery(newValue: String) {
        // The trimmed query drives searches, while the raw text is saved so it is restored as
        // typed.
        searchQuery.value = newValue.trim()
        savedStateHandle[STATE_SEARCH_QUERY] = newValue
    }

    fun updateFilter(updatedFilter: MetadataFilter) {
        // Matches by identifier; an identifier not in the list leaves the filters unchanged.
        filtersState.value = filtersState.value.map { filter ->
            if (updatedFilter.identifier == filter.identifier) updatedFilter else filter
        }
    }
    
    fun updateHutAvailabilityFilter(hutAvailabilityFilter: HutAvailabilityFilter) {
        hutAvailabilityState.value = hutAvailabilityFilter
    }

    fun selectCategory(category: MetadataSearchCategory?) {
        // Selecting the already active category toggles it off, e.g. tapping HUT while HUT is
        // selected stores null.
        val newCategory = if (category != searchCategory.value) category else null
        userPreferencesRepository.selectedSearchCategory = newCategory
        userPreferencesRepository.selectedBaseLayer = newCategory.toLayer()

        if (newCategory == MetadataSearchCategory.HUT) {
            // Difficulty sorting is dropped in HUT so the alphabetical default takes over, both
            // here and in the stored preference.
            if (sortOrderState.value?.type == MetadataSortingType.DIFFICULTY) {
                sortOrderState.value = null
                userPreferencesRepository.setSelectedSorting(null)
            }
        } else {
            // Leaving HUT resets the availability filter, so its filtering and fetch switch off.
            hutAvailabilityState.value = HutAvailabilityFilter()
        }
    }

    fun updateSortOrder(newSortOrder: MetadataSorting) {
        sortOrderState.value = newSortOrder
        // Persisted so the next instance starts from this sorting through getSelectedSorting.
        userPreferencesRepository.setSelectedSorting(newSortOrder)
    }

    fun searchViewState(): StateFlow<SearchViewState> = searchViewStateFlow

    fun searchFilterViewState(): StateFlow<SearchFilterViewState> = searchFilterViewStateFlow

    fun filterActivity(): StateFlow<Map<String, Boolean>> = filterActivityFlow

    /**
     * Emits the effective sorting, either the user's choice or the category default.
     */
    fun sortOrderFlowValue(): StateFlow<MetadataSorting> = sortOrder

    fun triggerRefresh() {
        // Reruns the availability fetch with the current filter; destination search is not re-run.
        refreshSignal.tryEmit(true)
    }

    companion object {
        /**
         * Map key used for the hut availability entry in the filter activity map.
         */
        private const val HUT_AVAILABILITY_KEY = "hut_availability"
        private const val STATE_SEARCH_QUERY = "STATE_SEARCH_QUERY"
    }
}
