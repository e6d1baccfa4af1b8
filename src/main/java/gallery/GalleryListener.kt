/*
 * Callback contract through which a gallery view reports user actions and image loading outcomes.
 */
package gallery

import ch.sac.common.data.models.ImageModel

interface GalleryListener {

    fun onDismiss()

    fun onPageSelected(position: Int)

    fun onShare()

    fun onRetry()

    fun showImages(images: List<ImageModel?>?, position: Int)

    fun onLoadFailed()
}
