/*
 * Implements the contact actions of Navigator by building intents through IntentFactory and
 * starting them from the given context, and shows images in a photo viewer dialog. Subclasses
 * supply the remaining Navigator callbacks.
 */
package solrovo

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.navigation.IntentFactory
import app.photoviewer.PhotoViewerDialogFragment
import ch.sac.common.data.models.ImageModel

abstract class BaseContactNavigator(private val context: Context, protected val fragmentManager: FragmentManager) :
    Navigator {

    @Override
    override fun openEmail(email: String) {
        val intent = IntentFactory.createEmailIntent(email)
        context.startActivity(intent)
    }

    @Override
    override fun dialPhone(phone: String) {
        val intent = IntentFactory.createDialIntent(phone)
        context.startActivity(intent)
    }

    @Override
    override fun openUrl(url: String) {
        val intent = IntentFactory.createUrlIntent(url)
        context.startActivity(intent)
    }

    @Override
    override fun showImages(images: List<ImageModel?>, position: Int) {
        // Null entries are removed before the list reaches the dialog, while position is passed
        // through unchanged.
        PhotoViewerDialogFragment.newInstance(fragmentManager, images.filterNotNull(), position)
    }
}
