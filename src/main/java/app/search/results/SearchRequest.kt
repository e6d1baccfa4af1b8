package app.search.results

import ch.sac.shared.database.MetadataFilter
import ch.sac.shared.database.MetadataSearchCategory
import ch.sac.shared.database.MetadataSorting

/**
 * Represents a search request.
 */
data class SearchRequest(
    val query: String,
    val selectedCategory: MetadataSearchCategory?,
    val filterValues: List<MetadataFilter>,
    val sortOrder: MetadataSorting
)
