/*
 * Defines the callback for showing a list of images from a start position.
 */
package app.images

import app.sheet.SheetStateListener
import ch.sac.common.data.models.ImageModel

interface ImageListCallback : SheetStateListener {
    fun displayImages(discipline: List<ImageModel>, initialPosition: Int)
}
