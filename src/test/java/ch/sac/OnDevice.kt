package ch.sac

import ch.sac.device.Device
import ch.sac.server.Server
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor

/**
 * Starts the server stand-in on the port that the app's settings name, launches the app on the
 * device stand-in and runs the commands; returns the device's answers, one a line.
 */
fun onDevice(vararg commands: String, server: Server = Server()): List<String> {
    unblockComposeDispatcher()
    server.start(8765)
    try {
        val out = ByteArrayOutputStream()
        Device().drive((commands.joinToString("\n") + "\nquit\n").reader().buffered(), PrintStream(out))
        return out.toString().lines()
    } finally {
        server.stop()
    }
}

/**
 * Compose keeps one UI dispatcher for the whole JVM. A dispatch or frame it had scheduled when
 * an earlier test ended went with that test's looper, and its flags would block it for good.
 */
fun unblockComposeDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
        AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
    }
    Choreographer::class.java.getDeclaredField("mFrameScheduled").apply { isAccessible = true }.setBoolean(dispatcher.choreographer, false)
}
