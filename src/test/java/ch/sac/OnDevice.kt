package ch.sac

import ch.sac.device.Device
import ch.sac.server.Server
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * Starts the server stand-in on the port that the app's settings name, launches the app on the
 * device stand-in and runs the commands; returns the device's answers, one a line.
 */
fun onDevice(vararg commands: String, server: Server = Server()): List<String> {
    server.start(8765)
    try {
        val out = ByteArrayOutputStream()
        Device().drive((commands.joinToString("\n") + "\nquit\n").reader().buffered(), PrintStream(out))
        return out.toString().lines()
    } finally {
        server.stop()
    }
}
