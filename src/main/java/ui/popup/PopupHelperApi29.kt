/*
 * Extends DefaultPopupHelper for API 29 and later, where views accept system gesture exclusion
 * rectangles.
 */
package ui.popup

import android.graphics.Rect
import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.Q)
internal class PopupHelperApi29 :
    DefaultPopupHelper() {
    override fun setGestureExclusion(
        composeView: View,
        width: Int,
        height: Int,
    ) {
        // Replaces any earlier rectangles with a single one anchored at the origin, so 300 by 200
        // gives Rect(0, 0, 300, 200).
        composeView.systemGestureExclusionRects = listOf(Rect(0, 0, width, height))
    }
}
