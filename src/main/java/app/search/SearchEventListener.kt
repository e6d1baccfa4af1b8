/*
 * Declares the callbacks through which the search screen reports query and category changes,
 * button taps, connectivity changes and requests to hide content.
 */
package app.search

import ch.sac.shared.database.MetadataSearchCategory

interface SearchEventListener {
    fun onQueryChanged(query: String)
    fun onClose()
    fun onCategorySelected(category: MetadataSearchCategory?)
    fun onInfoClick()
    fun onConnectivityChanged(connected: Boolean)
    fun onFilterClick()
    fun onHideContent()
}
