/*
 * Abstracts three popup window operations so that implementations can differ by platform version:
 * DefaultPopupHelper forwards to the platform, and PopupHelperApi29 adds gesture exclusion.
 */
package ui.popup

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

internal interface PopupHelper {
    fun updateViewLayout(
        windowManager: WindowManager,
        popupView: View,
        params: ViewGroup.LayoutParams,
    )

    fun setGestureExclusion(
        composeView: View,
        width: Int,
        height: Int,
    )

    fun getWindowVisibleFrame(
        composeView: View,
        outRect: Rect,
    )
}
