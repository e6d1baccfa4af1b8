/*
 * Immutable state of the search screen: query, optional category, results and loading flag,
 * defaulting to an empty idle search.
 */
package app.search

import app.search.results.SearchResults
import ch.sac.shared.database.MetadataSearchCategory

data class SearchViewState(
    val query: String = "",
    val selectedCategory: MetadataSearchCategory? = null,
    val results: SearchResults = SearchResults(),
    val isLoading: Boolean = false
)
