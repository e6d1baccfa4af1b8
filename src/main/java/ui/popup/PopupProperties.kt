package ui.popup

/**
 * Not a data class, so no copy or component functions exist; equality is written by hand below.
 */
class PopupProperties(
    /**
     * Indicates whether the popup is focusable.
     */
    val focusable: Boolean = false,
    /**
     * Indicates if popup can be dismissed by pressing back button.
     */
    val dismissOnBackPress: Boolean = true,
    /**
     * Indicates if popup can be dismissed by pressing outside the popup bounds.
     */
    val dismissOnClickOutside: Boolean = true,
    /**
     * Indicates the desired "secureFlag" value for the popup window.
     *
     * If resolved to `true`, this popup will not be able to be captured by external tools.
     * You can use this if you have components that for example, show some sensitive information.
     * If you want to prevent the ability to take screenshots or view the recent apps screen
     * in plain sight
     */
    val securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
    /**
     * Indicates whether, on platforms that support that feature, the popup should be excluded from
     * system gestures.
     */
    val excludeFromSystemGesture: Boolean = true,
    /**
     * Indicates if popup bounds adjusted to screen when size exceeds parent components work area
     * bounds. When set to `false`, the size of the popup will extend beyond the screen bounds.
     * When set to `true`, the popup will be automatically gravitated towards the center of the
     * screen when size exceeds screen bounds.
     */
    val clippingEnabled: Boolean = true,
    /**
     * Indicates whether the width of the popup's content should be limited to the platform default,
     * which is smaller than the screen width.
     */
    val usePlatformDefaultWidth: Boolean = false,
) {
    /**
     * Six-argument form that always sets usePlatformDefaultWidth to false, the same as the primary
     * default.
     */
    constructor(
        focusable: Boolean = false,
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = true,
        securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
        excludeFromSystemGesture: Boolean = true,
        clippingEnabled: Boolean = true,
    ) : this(
        focusable,
        dismissOnBackPress,
        dismissOnClickOutside,
        securePolicy,
        excludeFromSystemGesture,
        clippingEnabled,
        false,
    )

    /**
     * Compares all seven properties, so instances built with equal values are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PopupProperties) return false
        if (focusable != other.focusable) return false
        if (dismissOnBackPress != other.dismissOnBackPress) return false
        if (dismissOnClickOutside != other.dismissOnClickOutside) return false
        if (securePolicy != other.securePolicy) return false
        if (excludeFromSystemGesture != other.excludeFromSystemGesture) return false
        if (clippingEnabled != other.clippingEnabled) return false
        return usePlatformDefaultWidth == other.usePlatformDefaultWidth
    }

    /**
     * Hashes the same fields that equals compares, so equal instances always get equal hashes.
     */
    override fun hashCode(): Int {
        // dismissOnBackPress seeds the hash and is mixed in again below
        var result = dismissOnBackPress.hashCode()
        result = 31 * result + focusable.hashCode()
        result = 31 * result + dismissOnBackPress.hashCode()
        result = 31 * result + dismissOnClickOutside.hashCode()
        result = 31 * result + securePolicy.hashCode()
        result = 31 * result + excludeFromSystemGesture.hashCode()
        result = 31 * result + clippingEnabled.hashCode()
        result = 31 * result + usePlatformDefaultWidth.hashCode()
        return result
    }
}
