/*
 * Holds a replaceable source of haptic codes; by default the platform's long-press and
 * text-handle-move constants, and assigning provider swaps them process-wide.
 */
package app.haptics

import android.view.HapticFeedbackConstants

object HapticCodeProvider {

    interface Codes {
        val longPress: Int
        val textHandleMove: Int
    }

    /**
     * Defaults to the view feedback constants.
     */
    var provider: Codes = object : Codes {
        override val longPress: Int = HapticFeedbackConstants.LONG_PRESS
        override val textHandleMove: Int = HapticFeedbackConstants.TEXT_HANDLE_MOVE
    }
}
