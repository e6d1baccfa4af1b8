package app.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.navigation.Destination2
import app.tourdetail.BaseBindingFragment

/**
 * Sheet child of the search tab: the tab type is the tracked screen, and the bottom bar is shown
 * or hidden while the fragment is started.
 */
abstract class BaseSearchFragment<VB : ViewBinding>(bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB) :
    BaseBindingFragment<VB>(bindingInflater) {

    var showFilterBar: Boolean = true
        private set

    open fun isBottomBarVisible(): Boolean = true

    open fun getTabType(): Destination2? = null

    /**
     * Menu entry of the tab that shows this fragment.
     */
    open val menuId: Int
        get() = 0

    override val screenTracker: Destination2?
        get() = getTabType()

    fun setShowToolbar(show: Boolean) {
        supportToolbar = show
    }

    fun setShowFilterBar(show: Boolean) {
        showFilterBar = show
    }

    override fun onStart() {
        super.onStart()
        setBottomNavigationVisible(isBottomBarVisible())
    }
}
