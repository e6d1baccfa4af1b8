package ch.sac.device

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceTest {
    @Test
    fun screenShowsTheHomeSheetAfterLaunch() {
        val out = ByteArrayOutputStream()
        Device().drive("screen\nquit\n".reader().buffered(), PrintStream(out))
        assertEquals(listOf("launched MainActivity", "Layers", "Search"), out.toString().lines().take(3))
    }
}
