package tabs.host

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.activityViewModels
import app.databinding.FragmentTabhostBinding
import app.deeplink.DeepLinkTarget
import app.discipline.collectNonNullWhenStarted
import app.tabs.SacTab
import app.tabs.TabFragment
import app.ui.BaseFragment
import ch.sac.feature.tours.map.MapFragment
import ch.sac_cas.R
import snackbar.SnackbarHelper
import snackbar.SnackbarViewModel

/*
 * Hosts the tab fragments in a view pager.
 */
class TabHostFragment :
    BaseFragment<FragmentTabhostBinding>(FragmentTabhostBinding::inflate) {

    companion object {
        val className = TabHostFragment::class.java.canonicalName!!
        fun newInstance(): TabHostFragment = TabHostFragment()
    }

    /*
     * View models.
     */
    private val viewModel: SnackbarViewModel by activityViewModels()
    /**
     * Holds a deeplink whose tab fragment was not found yet. Only the latest one is kept, and the
     * attach listener in onCreate hands it on at the next attach.
     */
    private var pendingDeeplink: DeepLinkTarget? = null

    /*
     * Fragment lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // show a deeplink that arrived before the tab fragment was attached
        parentFragmentManager.addFragmentOnAttachListener { _, _ ->
            pendingDeeplink?.let {
                // Fires on every fragment attach to parentFragmentManager, not only tab fragments.
                // Cleared first, so a tab that is still missing keeps the deeplink pending.
                pendingDeeplink = null
                showDeeplink(it)
            }
        }
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This key must match the one read in restoreSelectedTab.
        outState.putInt(
            "STATE_TAB_SELECTION",
            this.binding.bottomNavigationView.selectedItemId
        )
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        restoreSelectedTab(savedInstanceState)

        // set adapter for view pager
        binding.viewPager.adapter = TabPagerAdapter(this.requireActivity())
        // Swiping is off, so the page changes only when code sets it.
        binding.viewPager.isUserInputEnabled = false

        // setup snack bar
        this@TabHostFragment.viewLifecycleOwner.collectNonNullWhenStarted(viewModel.eventsFlow) { event ->
            if (event.isClickable) {
                // Only clickable events get a click action, which calls updateKey.
                SnackbarHelper.show(this.binding.viewPager, event.snackbarType, event.duration) {
                    viewModel.updateKey()
                }
            } else {
                SnackbarHelper.show(this.binding.viewPager, event.snackbarType, event.duration)
            }
        }
    }
    fun showDeeplink(deeplink: DeepLinkTarget) {
        // Tab fragments are looked up by the tag "f<tabIndex>". FragmentStateAdapter uses that tag
        // form when item ids equal positions, so tabIndex must match the pager position.
        val tab = deeplink.tab
        (parentFragmentManager.findFragmentByTag("f${tab.tabIndex}") as? TabFragment)?.let { tabFragment ->
            when (tab) {
                // Only the map tab acts on deeplinks; other tabs ignore them.
                SacTab.MAP -> {
                    val mapFragment = tabFragment.childFragmentManager.findFragmentByTag(tab.fragmentTag) as? MapFragment
                    // The MapFragment may not be attached inside the tab yet. In that case a
                    // one-shot listener hands the deeplink on when it arrives.
                    if (mapFragment !== null) {
                        mapFragment.handleDeeplink(deeplink)
                    } else {
                        tabFragment.childFragmentManager.addFragmentOnAttachListener(
                            object : FragmentOnAttachListener {
                                override fun onAttachFragment(
                                    fm: FragmentManager,
                                    fragment: Fragment
                                ) {
                                    (fragment as? MapFragment)?.let {
                                        it.handleDeeplink(deeplink)
                                        // Removing the listener stops later MapFragment attaches
                                        // from replaying the same deeplink.
                                        fm.removeFragmentOnAttachListener(this)
                                    }
                                }
                            }
                        )
                    }
                }
                else -> {
                }
            }
        } ?: run {
            // The tab fragment is not in the manager yet, so the deeplink waits for the next
            // attach.
            pendingDeeplink = deeplink
        }
    }

    /*
     * Internal logic.
     */
    private fun restoreSelectedTab(savedInstanceState: Bundle?) {
        // Falls back to R.id.tabTours on first start or when the key is missing.
        this.binding.bottomNavigationView.selectedItemId = savedInstanceState?.getInt(
            "STATE_TAB_SELECTION", R.id.tabTours
        ) ?: R.id.tabTours
    }
}
