/*
 * Home screen actions, combined with sheet state events in one SheetStateListener callback.
 */
package tours.home

import app.sheet.SheetStateListener

interface HomeSheetCallbacks : SheetStateListener {

    fun showWatchlist()

    fun showTourReports()

    fun reload()

    fun showOfflineData()

    fun openInfoBox()

    fun openUrl(url: String)

    fun showHelp()

    fun showRecords()
}
