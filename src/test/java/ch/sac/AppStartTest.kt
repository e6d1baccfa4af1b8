package ch.sac

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartsWithManifestTheme() {
        assertTrue(RuntimeEnvironment.getApplication() is SacApplication)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(ch.sac_cas.R.style.Theme_Sac, activity.applicationInfo.theme)
    }
}
