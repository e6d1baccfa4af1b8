/*
 * Describes one snackbar request by its type, an optional key, a duration and whether it can be
 * clicked. Equality compares all four fields by value, as a data class would.
 */
package snackbar

import com.google.android.material.snackbar.Snackbar

class SnackbarEvent(
    val snackbarType: SnackbarType,
    val key: String? = null,
    val duration: Int = Snackbar.LENGTH_LONG,
    val isClickable: Boolean = false
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SnackbarEvent) return false
        if (snackbarType != other.snackbarType) return false
        if (key != other.key) return false
        if (duration != other.duration) return false
        return isClickable == other.isClickable
    }

    /**
     * Uses the usual multiply-by-31 scheme. A null key adds 0 and isClickable adds 1 or 0, so
     * equal events always hash equally.
     */
    override fun hashCode(): Int {
        var result = snackbarType.hashCode()
        result = 31 * result + (key?.hashCode() ?: 0)
        result = 31 * result + duration
        result = 31 * result + (if (isClickable) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SnackbarEvent(snackbarType=$snackbarType, key=$key, duration=$duration, isClickable=$isClickable)"
    }

}
