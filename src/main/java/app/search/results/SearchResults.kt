/*
 * Combined search output: destinations and Swiss name hits, with an optional error from loading
 * the Swiss names.
 */
package app.search.results

import ch.sac.shared.database.DestinationWrapper

data class SearchResults(
    val destinations: List<DestinationWrapper> = emptyList(),
    val swissNames: List<SwissNameLocation> = emptyList(),
    val swissNamesLoadingError: SwissNameLoadingError? = null
)
