/*
 * Holds one chip's label, optional icon resource, and loading and enabled flags.
 */
package app.chips

data class ChipData(
    val id: Long,
    val text: String,
    val iconId: Int? = null,
    val isLoading: Boolean = false,
    val isEnabled: Boolean = true
)
