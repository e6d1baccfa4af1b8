/*
 * Robolectric smoke test for app start. It checks that the test application is SacApplication and
 * starts MainActivity through setup(). After the main looper drains, it checks that the tab host
 * and the home bottom sheet are resumed and that a HomeViewModel resolves from the activity.
 */
package ch.sac

import androidx.lifecycle.ViewModelProvider
import ch.sac.feature.tours.home.HomeViewModel
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import tabs.host.TabHostFragment
import tours.home.HomeBottomSheetFragment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartsOnItsGraph() {
        assertTrue(RuntimeEnvironment.getApplication() is SacApplication)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the queued main-thread work, so fragment transactions posted during start-up have
        // finished before the checks.
        ShadowLooper.idleMainLooper()
        assertNotNull(activity.userPreferences)
        val tabHost = activity.supportFragmentManager.findFragmentByTag(TabHostFragment.className)
        assertTrue(tabHost!!.isResumed)
        // Walks the fragment tree level by level: each step collects the children of every
        // fragment in the previous level and stops at the first empty level.
        val fragments = generateSequence(activity.supportFragmentManager.fragments) { level ->
            level.flatMap { it.childFragmentManager.fragments }.ifEmpty { null }
        }.flatten().toList()
        val names = fragments.map { it.javaClass.simpleName }
        // The simple class names form the failure message, showing which fragments were present
        // when the resumed sheet is missing.
        assertTrue(names.toString(), fragments.any { it is HomeBottomSheetFragment && it.isResumed })
        assertNotNull(ViewModelProvider(activity)[HomeViewModel::class.java])
    }
}
