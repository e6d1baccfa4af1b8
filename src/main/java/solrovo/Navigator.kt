/*
 * Collects the user actions a screen hands off, from contact links and images to back, dismiss and
 * retry, and extends SheetStateListener so the same object also receives sheet state changes.
 */
package solrovo

import app.chips.ChipData
import app.sheet.SheetStateListener
import ch.sac.common.data.models.ImageModel

interface Navigator : SheetStateListener {

    fun openEmail(email: String)

    fun dialPhone(phone: String)

    fun openUrl(url: String)

    fun onChipClicked(chip: ChipData?)

    fun onBookmarkToggled(itemId: Long, isAdded: Boolean)

    fun showImages(images: List<ImageModel?>, position: Int)

    fun onBack()

    fun onDismiss()

    fun onRetryLoadingConditionsClicked()

    fun onRetryLoadingContentClicked()
}
