package ch.sac.jobs

import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import ch.sac.onDevice
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    /** The imprint page of the app's language, with the version filled in, and its link to the licences. */
    @Test
    fun imprintShowsItsPageWithTheVersion() {
        val out = onDevice("tap Profile", "tap Imprint", "wait Imprint", "screen")
        assertTrue(out.toString(), out.any { it.startsWith("tapped Imprint (now HtmlActivity)") })
        fun webViews(v: View): List<WebView> = if (v is WebView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } }.orEmpty()
        val page = WindowManagerGlobal.getInstance().windowViews.flatMap { webViews(it) }.map { shadowOf(it).lastLoadDataWithBaseURL }.single()
        assertTrue(page.data, page.baseUrl == "file:///android_asset/en/" && "Version 1.4.1 / prod" in page.data && "local://licences" in page.data)
    }

    /** Another language is stored and the screen is built again in it; the home shows the server's info box in that language. */
    @Test
    fun languageChoiceRebuildsTheScreenInIt() {
        var language = ""
        val out = onDevice("tap Profile", "tap Language", "wait Deutsch", "tap Deutsch", {
            language = WindowManagerGlobal.getInstance().windowViews.first().context.resources.configuration.locales[0].language
        }, "tap Close", "back", "wait Testserver")
        assertTrue(out.toString(), "tapped Deutsch" in out && language == "de" && "shown Testserver" in out)
    }
}
