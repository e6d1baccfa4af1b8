/*
 * Turns a haptic code into an Android View haptic constant and asks the view to perform that
 * feedback.
 */
package app.haptics

import android.view.HapticFeedbackConstants
import android.view.View

internal class ViewHapticPerformer(
    private val view: View
) : HapticPerformer {
    override fun performHaptic(hapticFeedbackType: HapticCode) {
        with(HapticTypes) {
            // A code matching neither longPress nor textHandleMove produces no feedback, and both
            // constants are read again from the provider on every call.
            when {
                hapticFeedbackType isSameCodeAs constants.longPress -> view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                hapticFeedbackType isSameCodeAs constants.textHandleMove -> view.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
            }
        }
    }
}
