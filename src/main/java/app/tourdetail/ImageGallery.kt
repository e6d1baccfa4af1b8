/*
 * Gallery contract that opens images or a route and also receives sheet state changes through
 * SheetStateListener.
 */
package app.tourdetail

import app.destinations.Route2
import app.sheet.SheetStateListener
import ch.sac.common.data.models.ImageModel

interface ImageGallery : SheetStateListener {

    fun openImages(images: List<ImageModel>, position: Int)
    fun showRoute(route: Route2)
    fun close()
    fun clear()
}
