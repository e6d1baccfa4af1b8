/*
 * Defines the callbacks for area, route and list events and adds the sheet-state callbacks from
 * SheetStateListener.
 */
package ui.offline.overview

import app.sheet.SheetStateListener

interface AreaListener : SheetStateListener {
    fun onAreaOpened(areaId: String)
    fun onListRequested()
    fun onAreaChanged(areaId: String)
    fun onIdSelected(id: Long)
    fun onRouteOpened(id: Long)
}
