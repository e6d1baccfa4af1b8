/*
 * Feeds Device a script of commands, one per line, and captures what it prints. The first printed
 * line reports the launch and where it ended. The screen dump must show the onboarding's Accept
 * and not the home's Search.
 */
package ch.sac.device

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceTest {
    @Test
    fun launchFollowsTheOnboardingThatTheAppStarts() {
        val out = ByteArrayOutputStream()
        Device().drive("screen\nquit\n".reader().buffered(), PrintStream(out))
        val lines = out.toString().lines()
        assertEquals(lines.toString(), "launched MainActivity (now OnboardingActivity)", lines[0])
        assertTrue(lines.toString(), "Accept" in lines && "Search" !in lines)
    }
}
