/*
 * Runs account journeys through onDevice and checks the printed lines it returns. The journeys are
 * signing in from Lists, leaving the sign-in screen, the profile of the signed-in user, and
 * logging out. Each command names an action or a text to wait for.
 */
package ch.sac.jobs

import ch.sac.onDevice
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in and profile, from the app's start; the server stand-in signs "fan" in, unpaid. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @Test
    fun signInFromTheListsButtonOpensTheLists() {
        // Signing in from Lists leads straight to the empty list screen, so its empty text proves
        // the lists opened.
        val out = onDevice("tap Lists", "wait Log in", "tap Log in", "wait No routes in this list yet.")
        assertTrue(out.toString(), "shown No routes in this list yet." in out)
    }

    @Test
    fun backFromTheSignInScreenStaysOnTheHome() {
        val out = onDevice("tap Lists", "wait Log in", "back", "wait Test server", "screen")
        // Only lines from the back command on are checked. The home left behind the abandoned
        // sign-in must show the test server box and neither error.
        val home = out.dropWhile { !it.startsWith("back") }
        assertTrue(out.toString(), "Test server" in home && "Lists could not be loaded." !in home && "Session expired" !in home)
    }

    @Test
    fun profileShowsTheSignedInUnpaidUser() {
        val out = onDevice("tap Profile", "tap Log in", "wait fan@example.invalid", "screen")
        assertTrue(out.toString(), out.containsAll(listOf("Fiona Fischer", "fan@example.invalid", "Fan")))
    }

    @Test
    fun logOutFromTheProfileMenuAfterItsQuestion() {
        val out = onDevice(
            "tap Profile", "tap Log in", "wait fan@example.invalid", "tap More options", "tap Log out", "wait Log out?",
            "tap Log out", "wait Log in", "screen",
        )
        // Lines after the last "shown" entry come from the final screen dump, so they describe the
        // screen after the logout question was confirmed.
        val after = out.takeLastWhile { !it.startsWith("shown") }
        assertTrue(out.toString(), "Log in" in after && "Fiona Fischer" !in after && "Log out?" !in after)
    }
}
