/*
 * Turns a SecureFlagPolicy into a concrete flag, using the parent's flag only for Inherit.
 */
package ui.popup

internal fun SecureFlagPolicy.resolveSecureFlag(isSecureFlagSetOnParent: Boolean): Boolean =
    when (this) {
        SecureFlagPolicy.SecureOff -> false
        SecureFlagPolicy.SecureOn -> true
        SecureFlagPolicy.Inherit -> isSecureFlagSetOnParent
    }
