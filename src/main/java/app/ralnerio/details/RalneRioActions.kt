/*
 * Callbacks the report details screen invokes for user actions; the details fragment's inner
 * handler implements every one of them.
 */
package app.ralnerio.details

import app.quarivia.RalneRioImage

interface RalneRioActions {
    fun onRetry()
    fun onDeleteRequested()
    fun onImageRemoved(image: RalneRioImage)
    fun onAddImageClicked()
    fun onImageClicked(image: RalneRioImage)
    fun onDescriptionChanged(description: String)
    fun onDateClicked()
    fun onShowOnMap()
    fun onSaveClicked()
}
