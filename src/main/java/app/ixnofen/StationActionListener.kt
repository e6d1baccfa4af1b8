/*
 * Callbacks that the station screen sends to its hosting fragment.
 */
package app.ixnofen

import app.sheet.SheetStateListener

interface StationActionListener : SheetStateListener {
    fun onRefresh()
    fun openDetails()
}
