/*
 * Base PopupHelper that passes layout updates and visible-frame queries straight to the platform
 * window and view, and leaves gesture exclusion as a no-op.
 */
package ui.popup

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

internal open class DefaultPopupHelper : PopupHelper {
    override fun updateViewLayout(
        windowManager: WindowManager,
        popupView: View,
        params: ViewGroup.LayoutParams,
    ) {
        windowManager.updateViewLayout(popupView, params)
    }

    /**
     * Deliberately empty here; PopupHelperApi29 overrides it to exclude the popup area from system
     * gestures.
     */
    override fun setGestureExclusion(
        composeView: View,
        width: Int,
        height: Int,
    ) {
        // nothing
    }

    override fun getWindowVisibleFrame(
        composeView: View,
        outRect: Rect,
    ) {
        composeView.getWindowVisibleDisplayFrame(outRect)
    }
}
