/*
 * Fetches the huts available for a filter by calling the search service inside withContext on the
 * I/O dispatcher. The start date, number of nights and number of people are taken from the filter.
 */
package app.search.results

import ch.sac.feature.tours.search.data.HutAvailability
import app.navigation.DispatcherSet
import services.SearchService
import kotlinx.coroutines.withContext

/**
 * Repository for search-related data sources.
 */
class SearchRepository(
    private val searchService: SearchService,
    private val dispatchers: DispatcherSet
) {
    /**
     * Fetches available huts.
     */
    suspend fun fetchAvailableHuts(
        filter: HutAvailabilityFilter
    ): List<HutAvailability> = withContext(dispatchers.ioDispatcher) {
        // isFilterActive is not sent; the request uses only the three fields below.
        val hutsResponse = searchService.getAvailableHuts(
            startsAt = filter.startDate,
            numberOfNights = filter.numberOfNights,
            numberOfPeople = filter.numberOfPeople
        )
        // This is the last expression of the block, so the hut list becomes the function's return
        // value.
        hutsResponse.huts
    }
}
