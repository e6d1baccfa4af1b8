package ch.sac.jobs

import android.content.Intent
import android.net.Uri
import android.os.Looper
import ch.sac.MainActivity
import ch.sac.composeRoots
import ch.sac.onDevice
import ch.sac.server.Server
import ch.sac.texts
import ch.sac.unblockComposeDispatcher
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** Routes: from a destination's card, behind the paid lock, from a deep link, and shared. */
@RunWith(RobolectricTestRunner::class)
class RouteJobsTest {
    @Test
    fun routeCardInTheDestinationOpensTheRoute() {
        val out = onDevice("tap Search", "type Säntis", "wait Appenzell", "tap T3", "wait Tierwis", "tap From the Schwägalp over Tierwis", "wait Route course", "screen")
        val route = out.dropWhile { it != "shown Route course" }
        assertTrue(route.toString(), route.containsAll(listOf("Hiking", "Säntis (2502 m)", "From the Schwägalp over Tierwis", "Description", "Waypoints", "Anna Keller")))
    }

    /** The sheets' share button hands the page's link to the system's share sheet (the device stand-in sends the window insets the sheet waits on). */
    @Test
    fun shareSendsTheLinksOfDestinationAndRoute() {
        val out = onDevice("tap Search", "type Säntis", "wait Appenzell", "tap T3", "wait Destination", "tap Share",
            "tap From the Schwägalp over Tierwis", "wait Hiking", "tap Share")
        val shared = out.filter { it.startsWith("tapped Share") }.map { it.substringAfter("} ").removeSuffix(")") }
        assertTrue(out.toString(), out.containsAll(listOf("shown Destination", "shown Hiking")))
        assertEquals(listOf("android.intent.action.SEND https://example.org/en/tours/destination/1/hiking", "android.intent.action.SEND https://example.org/en/tours/destination/1/hiking/101"), shared)
    }

    /** Route 102 is paid: a fan gets the paywall, also after signing in; a paid account gets the route in full. */
    private val paidRoute = arrayOf("tap Search", "type Säntis", "wait Appenzell", "tap ZS", "wait Wasserauen", "tap From Wasserauen over the Seealpsee", "tap Log in", "wait Route course", "screen")

    @Test
    fun paidRouteShowsThePaywallToAFan() {
        val out = onDevice(*paidRoute)
        assertTrue(out.toString(), out.containsAll(listOf("This route needs a membership or a subscription. Log in with a paid account.", "tapped Log in (now LoginActivity)", "not shown: Route course")))
    }

    @Test
    fun paidRouteOpensForAPaidAccount() {
        val out = onDevice(*paidRoute, server = Server().apply { makePaid("fan") })
        assertTrue(out.toString(), out.containsAll(listOf("Seealp - Säntis", "Steep slopes below the summit.", "Download")))
    }

    @Test
    fun deepLinksOpenTheDestinationAndTheRoute() {
        unblockComposeDispatcher()
        ShadowChoreographer.setPaused(true) // frames come with the clock, as on the device; an endless animation can't hold the start
        val server = Server().start(8765)
        try {
            val destination = shownAfter("https://example.org/en/tours/destination/1/hiking", "Routes")
            assertTrue(destination.toString(), destination.containsAll(listOf("Säntis", "From the Schwägalp over Tierwis")) && "ZS" !in destination)
            val route = shownAfter("https://example.org/en/tours/destination/5/ski-tours/107", "Route course")
            assertTrue(route.toString(), route.containsAll(listOf("Schwarzhorn (3146 m)", "From the Flüela Pass")))
        } finally {
            server.stop()
        }
    }

    /** Starts the app with a link, as the browser would, and returns what shows once [text] does (or after 10 s). */
    private fun shownAfter(link: String, text: String): List<String> {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS)
            val shown = composeRoots(activity.window.decorView).flatMap { texts(it) }
            if (text in shown) return shown
            Thread.sleep(50)
        }
        return composeRoots(activity.window.decorView).flatMap { texts(it) }
    }
}
