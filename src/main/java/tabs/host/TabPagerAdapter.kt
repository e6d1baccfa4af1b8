/*
 * Supplies one page per SacTab value to a ViewPager2 and creates each page's TabFragment from the
 * tab at that position.
 */
package tabs.host

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.tabs.SacTab
import app.tabs.TabFragment

class TabPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = SacTab.values().size
    /**
     * Throws if fromIndex finds no tab for the position.
     */
    override fun createFragment(position: Int): Fragment = SacTab.fromIndex(position)?.let {
        TabFragment.newInstance(it)
    } ?: throw IllegalStateException("Invalid fragment position: $position")
}
