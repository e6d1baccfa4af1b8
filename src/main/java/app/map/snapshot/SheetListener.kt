/*
 * Actions the area details screen calls back, beyond sheet state handling.
 */
package app.map.snapshot

import app.sheet.SheetStateListener

interface SheetListener : SheetStateListener {
  fun showNestedSheet()

  fun setAreaName(name: String)

  fun dismissSheet()

  fun retryDownload()

  fun requestNotificationPermission()
}
