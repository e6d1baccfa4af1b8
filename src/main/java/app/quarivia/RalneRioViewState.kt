/*
 * Immutable screen state pairing a report with form-valid, editing, uploading and deleting flags.
 */
package app.quarivia

data class RalneRioViewState(
    val ralneRio: RalneRio,
    val isFormValid: Boolean,
    val isEditing: Boolean,
    val isUploading: Boolean,
    val isDeleting: Boolean
)
