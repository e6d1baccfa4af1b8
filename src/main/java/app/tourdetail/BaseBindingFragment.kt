package app.tourdetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.sheet.BottomSheetChildFragment
import app.sheet.SheetStateListener

/**
 * Sheet child with the names its subclasses use for the [BottomSheetChildFragment] members.
 */
abstract class BaseBindingFragment<VB : ViewBinding>(bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB) :
    BottomSheetChildFragment<VB>(bindingInflater) {

    val binding: VB
        get() = viewBinding

    val authViewModel
        get() = viewModel

    val sheetStateListener: SheetStateListener
        get() = bottomSheetCallback

    val rootFragmentManager
        get() = findHostFragmentManager()

    open fun isStateReady(currentState: Int?): Boolean = false

    override fun shouldHandleFullscreen(currentState: Int?): Boolean = isStateReady(currentState)

    open fun onVisibilityChanged(visible: Boolean) {}

    open fun createDestination(): Any? = null

    open fun trackingScreen(): Any? = null

    fun setToolbarTitle(title: String) = setTitle(title)

    fun setBackButtonVisible(visible: Boolean) = updateShowBackButton(visible)
}
