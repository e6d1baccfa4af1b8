package ui.popup

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

/**
 * Calculates the position of a popup within a window, given the size of the window and the
 * popup's anchor element.
 */
interface PopupPositionProvider {
    /**
     * Calculate the position of a popup within a window.
     *
     * @param anchorBounds The bounding box of the containing element.
     * @param windowSize The size of the window.
     * @param layoutDirection The layout direction of the containing element.
     * @param popupContentSize The size of the popup's content.
     * @return The position of the popup's upper left corner.
     */
    fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset
}
