package app.search.results

import ch.sac.feature.tours.search.data.LocationOverview
import app.navigation.DispatcherSet
import services.SwissNamesService
import kotlinx.coroutines.withContext

/**
 * Repository for Swiss names location search.
 */
class SwissNamesRepository(
    private val swissNamesService: SwissNamesService,
    private val dispatchers: DispatcherSet
) {
    /**
     * Searches Swiss names for locations matching the query.
     */
    suspend fun search(query: String): LocationOverview = withContext(dispatchers.ioDispatcher) {
        // Empty or whitespace-only queries return an empty overview without calling the service.
        if (query.isBlank()) {
            LocationOverview(emptyList())
        } else {
            // Service failures propagate to the caller.
            swissNamesService.searchLocations(query)
        }
    }
}
