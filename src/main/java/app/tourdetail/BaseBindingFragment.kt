package app.tourdetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.navigation.NetworkUtil
import app.sheet.BottomSheetChildFragment
import app.sheet.SheetStateListener
import app.ui.ToolbarAction
import app.ui.ScreenConfig
import ch.sac_cas.R
import kotlinx.coroutines.flow.Flow
import modules.ConnectivityManagerFactory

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

    private var modalTask: Boolean = false

    private var drawerLocked: Boolean = false

    private var networkFragment: Boolean = false

    private val networkUtil by lazy { NetworkUtil(ConnectivityManagerFactory.provide(requireContext())) }

    /**
     * Hands each change of the connection to [doOnNetworkAvailable] on the main thread. The first
     * report after the fragment starts always fires.
     */
    private val connectivityObserver by lazy {
        NetworkUtil.ConnectivityObserver(networkUtil) { type ->
            activity?.runOnUiThread { doOnNetworkAvailable(type != NetworkUtil.ConnectionType.NO_CONNECTION) }
        }
    }

    /**
     * Bottom navigation item of the tab this screen belongs to.
     */
    open fun getSelectedNavigationItem(): Int = displayedTab

    /**
     * Called with true when the connection comes back and with false when it is lost, while the
     * fragment is started and [setNetworkFragment] was set.
     */
    open fun doOnNetworkAvailable(available: Boolean) {}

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

    @JvmName("showToolbarTitle")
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

    fun setModalTask(modal: Boolean) { modalTask = modal }

    fun setDrawerLockMode(locked: Boolean) { drawerLocked = locked }

    fun setNetworkFragment(enabled: Boolean) { networkFragment = enabled }

    override fun onStart() {
        super.onStart()
        if (networkFragment) networkUtil.registerCallback(connectivityObserver)
    }

    override fun onStop() {
        super.onStop()
        if (networkFragment) networkUtil.unregisterCallback(connectivityObserver)
    }

    fun setBottomNavigationVisible(visible: Boolean) {
        activity?.findViewById<android.view.View>(R.id.bottomNavigationView)?.isVisible = visible
    }
}
