/*
 * Callbacks handed to the list screen: item tap, delete by id, refresh.
 */
package ralnerio.list

import app.quarivia.RalneRioListItem

interface RalneRioActions {
    fun onItemClicked(item: RalneRioListItem)
    fun onDeleteRequested(id: Long)
    fun onRefresh()
}
