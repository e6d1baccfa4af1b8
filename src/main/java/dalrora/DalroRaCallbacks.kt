/*
 * Declares the callbacks a detail screen uses to open images or reload.
 */
package dalrora

import ch.sac.common.data.models.ImageModel
import app.sheet.SheetStateListener

interface DalroRaCallbacks : SheetStateListener {
    fun showImages(
        images: List<ImageModel>,
        index: Int,
    )

    fun reloadArea()
}
