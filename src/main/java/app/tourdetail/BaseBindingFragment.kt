package app.tourdetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.sheet.BottomSheetChildFragment
import app.sheet.SheetStateListener
import app.ui.ToolbarAction
import app.ui.ScreenConfig
import ch.sac_cas.R
import kotlinx.coroutines.flow.Flow

/**
 * Sheet child with the names its subclasses use for the [BottomSheetChildFragment] members.
 */
abstract class BaseBindingFragment<VB : ViewBinding>(bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB) :
    BottomSheetChildFragment<VB>(bindingInflater) {

    val sheetStateListener: SheetStateListener
        get() = bottomSheetCallback

    val mainBaseViewModel: SheetStateListener
        get() = bottomSheetCallback

    val rootFragmentManager
        get() = findHostFragmentManager()

    var toolbarTitle: String = ""
        set(value) {
            field = value
            setTitle(value)
        }

    var supportTitle: String? = null
        set(value) {
            field = value
            setTitle(value.orEmpty())
        }

    var supportHomeButton: Boolean = false
        set(value) {
            field = value
            updateShowBackButton(value)
        }

    var supportToolbar: Boolean = true

    var supportActionbar: Boolean = true

    var displayedTab: Int = 0

    open fun screenMode(): ScreenConfig.Mode? = null

    /**
     * Called with false when the fragment is hidden and with true when it is shown again.
     */
    open fun onVisibilityChanged(visible: Boolean) {}

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        onVisibilityChanged(!hidden)
    }

    fun addToolbarAction(action: ToolbarAction, onClick: () -> Unit) = setActionButton(action) { onClick() }

    fun setToolbarTitle(title: String) = setTitle(title)

    fun setBackButtonVisible(visible: Boolean) = updateShowBackButton(visible)

    fun setShowBackButton(visible: Boolean) = updateShowBackButton(visible)

    fun setBackEnabled(enabled: Boolean) = updateShowBackButton(enabled)

    fun setDisplayHomeAsUp(enabled: Boolean) = updateShowBackButton(enabled)

    fun setHandleVisible(visible: Boolean) = updateShowDragHandle(visible)

    fun enableSheetBehavior() = updateDraggable(true)

    fun setBottomSheetState(state: Int) = setCurrentStateAndNotify(state)

    fun selectItem(state: Int) = bottomSheetCallback.onStateChanged(state)

    fun observeSessionExpired(expirationFlow: Flow<Boolean?>) = observeSessionExpiration(expirationFlow)

    fun handleResult(expirationFlow: Flow<Boolean?>) = observeSessionExpiration(expirationFlow)

    fun setBottomNavigationVisible(visible: Boolean) {
        activity?.findViewById<android.view.View>(R.id.bottomNavigationView)?.isVisible = visible
    }
}
