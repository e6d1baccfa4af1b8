/*
 * Hosts the first screen of one tab. On fresh creation it reads the SacTab from its arguments,
 * builds that tab's fragment by reflection and puts it in its own container under the tab's tag.
 * It makes itself its parent's primary navigation fragment, so back presses reach its child
 * manager first. The tag is saved with instance state and read back on recreation, when the
 * fragment manager restores the child itself.
 */
package app.tabs

import android.os.Bundle
import androidx.core.os.bundleOf
import app.databinding.FragmentTabBinding
import app.discipline.replaceFragmentWithTransition
import app.ui.BaseFragment
import ch.sac_cas.R

/**
 * Hosting fragment for all tab-related sub-fragments.
 *
 */
class TabFragment :
    BaseFragment<FragmentTabBinding>(FragmentTabBinding::inflate) {

    companion object {
        private const val ARG_INIT_FRAGMENT = "ARG_INIT_FRAGMENT"
        private const val STATE_INIT_FRAGMENT_TAG = "STATE_INIT_FRAGMENT_TAG"

        fun newInstance(
            tab: SacTab,
        ): TabFragment {
            return TabFragment().apply {
                arguments = bundleOf(
                    ARG_INIT_FRAGMENT to tab,
                )
            }
        }
    }

    private var initFragmentTag: String? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_INIT_FRAGMENT_TAG, initFragmentTag)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the fragment manager restores the primary navigation fragment on its
        // own, so this runs only once.
        if (savedInstanceState == null) {
            parentFragmentManager.beginTransaction()
                .setPrimaryNavigationFragment(this)
                .commit()
        }

        val initFragmentTag: String?

        if (savedInstanceState != null) {
            initFragmentTag = savedInstanceState.getString(STATE_INIT_FRAGMENT_TAG)
            this.initFragmentTag = initFragmentTag
        } else if (arguments != null) {
            val initFragment = arguments!!.getSerializable(ARG_INIT_FRAGMENT) as SacTab
            val initFragmentClass = initFragment.fragmentClass
            // The tab's fragment class needs a public no-argument constructor.
            val fragment = initFragmentClass.java.newInstance()
            initFragmentTag = initFragment.fragmentTag
            this.initFragmentTag = initFragmentTag
            childFragmentManager.replaceFragmentWithTransition(
                R.id.fragmentContainer,
                fragment,
                initFragment.fragmentTag,
                addToBackStack = false,
                animate = false,
            )
        } else {
            return
        }
    }

}
