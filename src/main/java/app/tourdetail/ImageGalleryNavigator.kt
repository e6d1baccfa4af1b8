/*
 * Partial ImageGallery that opens images in a photo viewer dialog. Subclasses supply showRoute,
 * close, clear and the sheet-state handling.
 */
package app.tourdetail

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.photoviewer.PhotoViewerDialogFragment
import ch.sac.common.data.models.ImageModel

abstract class ImageGalleryNavigator(
    protected val context: Context,
    private val fragmentManager: FragmentManager,
) : ImageGallery {

    override fun openImages(images: List<ImageModel>, position: Int) {
        PhotoViewerDialogFragment.newInstance(fragmentManager, images, position)
    }
}
