/*
 * Declares a module-internal hook that performs haptic feedback for an integer code.
 */
package app.haptics

typealias HapticCode = Int

internal interface HapticPerformer {
    fun performHaptic(hapticFeedbackType: HapticCode)
}
