package ch.sac.jobs

import ch.sac.onDevice
import ch.sac.server.Server
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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

    /** A shared link opens its page: the destination's when the app starts with it, the route's while it runs. */
    @Test
    fun linksOpenTheDestinationAtLaunchAndTheRouteWhileRunning() {
        val out = onDevice("open https://example.org/en/tours/destination/1/hiking", "wait Routes", "screen",
            "open https://example.org/en/tours/destination/5/ski-tours/107", "wait Route course", "screen")
        val destination = out.dropWhile { it != "shown Routes" }.takeWhile { !it.startsWith("opened") }
        assertTrue(out.toString(), destination.containsAll(listOf("Säntis", "From the Schwägalp over Tierwis")) && "ZS" !in destination)
        assertTrue(out.toString(), out.dropWhile { it != "shown Route course" }.containsAll(listOf("Schwarzhorn (3146 m)", "From the Flüela Pass")))
    }
}
