package ui.popup

/**
 * Determines whether to apply the flag [FLAG_SECURE][WindowManager.LayoutParams.FLAG_SECURE]
 * to the underlying window.
 *
 * If set to [SecureOn], this will not be able to be captured by external tools.
 * You can use this if you have components that for example, show some sensitive information.
 * If you want to prevent the ability to take screenshots or view the recent apps screen
 * in plain sight
 *
 * If set to [Inherit], the value of the parent is used.
 *
 */
enum class SecureFlagPolicy {
    /**
     * Indicates whether the [FLAG_SECURE][WindowManager.LayoutParams.FLAG_SECURE] should
     * inherit the value from its parent view.
     */
    Inherit,

    /**
     * Indicates the [FLAG_SECURE][WindowManager.LayoutParams.FLAG_SECURE] should be set.
     */
    SecureOn,

    /**
     * Indicates the [FLAG_SECURE][WindowManager.LayoutParams.FLAG_SECURE] should not be set.
     */
    SecureOff
}
