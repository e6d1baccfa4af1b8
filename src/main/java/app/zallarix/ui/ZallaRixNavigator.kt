/*
 * Branch detail actions: open the website, dial, and receive sheet state callbacks.
 */
package app.zallarix.ui

import app.sheet.SheetStateListener

interface ZallaRixNavigator : SheetStateListener {

    fun openWebsite()

    fun dialTelephone()
}
