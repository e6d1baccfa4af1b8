/*
 * Walks a signed-in user through the lists screen. A list seeded on the server first appears with
 * its route. A list is then created, the watchlist is renamed, emptied and deleted, and a last new
 * list shows the server's full answer. The server is started once to seed data, then handed to
 * onDevice.
 */
package ch.sac.jobs

import ch.sac.onDevice
import ch.sac.server.Server
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListJobsTest {
    /** The signed-in user's lists: one from the server with a route, one made, renamed and deleted here. */
    @Test
    fun listsAreShownCreatedRenamedAndDeleted() {
        // The server runs only to seed a route for fan and is stopped before onDevice takes the
        // same instance.
        val server = Server().start(8765)
        try {
            // another device of the same user put a route on a list
            val c = URL("${server.baseUrl}v1/merkliste/item?routeId=101").openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            // The token comes from signIn("fan"), so the item lands on the user the app later
            // signs in as.
            c.setRequestProperty("Authorization", "Bearer ${server.signIn("fan")}")
            check(c.responseCode == 200)
        } finally {
            server.stop()
        }
        val out = onDevice(
            "tap Lists", "tap Log in", "wait Watchlist (1)", "screen",
            "tap New list", "type Alps", "tap Create", "wait Alps (0)",
            "tap List options", "tap Rename", "type Summits", "tap Save", "wait WatchlistSummits (1)",
            "tap Remove from list", "wait WatchlistSummits (0)",
            "tap List options", "tap Delete", "wait Delete list?", "tap Delete",
            "tap New list", "type Peaks", "tap Create", "wait Peaks (0)", "screen", // the server's answer holds every list
            server = server,
        )
        // The first screen dump: the lines after "shown Watchlist (1)" up to the next tap.
        val first = out.dropWhile { it != "shown Watchlist (1)" }.drop(1).takeWhile { !it.startsWith("tapped") }
        assertTrue(out.toString(), "From the Schwägalp over Tierwis" in first)
        assertTrue(out.toString(), out.containsAll(listOf("shown Alps (0)", "shown WatchlistSummits (1)", "shown WatchlistSummits (0)")))
        // After the last new list appears, Alps must remain and no Watchlist line may be left,
        // since the renamed watchlist was deleted.
        val end = out.takeLastWhile { it != "shown Peaks (0)" }
        assertTrue(out.toString(), "Alps (0)" in end && end.none { it.startsWith("Watchlist") })
    }
}
