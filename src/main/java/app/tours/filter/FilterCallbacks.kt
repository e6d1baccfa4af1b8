/*
 * Actions the filter screen reports to its host; the bottom sheet and the empty preview object
 * implement them.
 */
package app.tours.filter

import ch.sac.shared.database.MetadataFilter
import app.search.results.HutAvailabilityFilter

interface FilterCallbacks {
    fun showDatePicker()
    fun onFilterSelected(filter: MetadataFilter)
    fun onStateChanged(state: HutAvailabilityFilter)
    fun onClearFilters()
    fun onApply()
    fun onReset()
}
