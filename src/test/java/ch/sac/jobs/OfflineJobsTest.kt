package ch.sac.jobs

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentManager
import ch.admin.geo.openswissmaps.view.SwisstopoMapView
import ch.sac.device.Device
import ch.sac.feature.tours.map.MapFragment
import ch.sac.shared.map.layers.SacRouteSegmentId
import ch.sac.server.Server
import ch.sac.unblockComposeDispatcher
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Offline data, from the app's start, for a paid account (downloads are offered to paid accounts only). */
@RunWith(RobolectricTestRunner::class)
class OfflineJobsTest {
    private val route = "From the Schwägalp over Tierwis"

    @Test
    fun routeDownloadsShowsInOfflineDataAndDeletes() {
        // The user allowed notifications before (the system's dialog is outside the app).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The phone is on Wi-Fi (on mobile data the app holds downloads back unless its setting allows them).
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        val out = drive(
            "tap Offline", "wait Log in", "tap Log in", "wait No offline routes yet.", "back",
            tapRouteOnMap, "wait Download", "tap Download", "wait Available offline", "back",
            "tap Offline", "wait $route", "screen", deleteRoute, "wait No offline routes yet.",
        )
        assertTrue(out.toString(), "shown Available offline" in out)
        assertTrue(out.toString(), out.count { it.startsWith("tapped Offline") } == 2)
        assertTrue(out.toString(), "shown No offline routes yet." in out.dropWhile { it != "shown $route" })
    }

    /** A finger on route 101 on the map: the map fragment's layer callback, found through the map view. */
    private val tapRouteOnMap = {
        fun find(v: View): SwisstopoMapView? = v as? SwisstopoMapView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val map = WindowManagerGlobal.getInstance().windowViews.firstNotNullOf { find(it) }
        FragmentManager.findFragment<MapFragment>(map).layerCallback.onRoutesClicked(arrayListOf(SacRouteSegmentId(101, null)))
    }

    /** The row's delete button has no label: a finger on the clickable node level with the route's title. */
    private val deleteRoute = {
        val root = WindowManagerGlobal.getInstance().windowViews.flatMap { composeRoots(it) }
            .first { r -> nodes(r).any { it.text == route } }
        val title = nodes(root).first { it.text == route }.boundsInRoot
        nodes(root).last { it.config.contains(SemanticsActions.OnClick) && it.boundsInRoot.center.y in title.top..title.bottom }
            .config[SemanticsActions.OnClick].action!!.invoke()
        Unit
    }

    /** Like onDevice, with a paid account; a step that is a function runs on the device's thread. */
    private fun drive(vararg steps: Any): List<String> {
        unblockComposeDispatcher()
        val server = Server().apply { makePaid("fan"); start(8765) }
        try {
            val queue = ArrayDeque(steps.toList())
            val input = object : BufferedReader("".reader()) {
                override fun readLine(): String? = when (val s = queue.removeFirstOrNull()) {
                    null -> null
                    is String -> s
                    else -> { @Suppress("UNCHECKED_CAST") (s as () -> Unit)(); "screen" }
                }
            }
            val out = ByteArrayOutputStream()
            Device().drive(input, PrintStream(object : java.io.OutputStream() { override fun write(b: Int) { out.write(b); System.out.write(b) } }, true))
            return out.toString().lines()
        } finally {
            server.stop()
        }
    }

    private fun composeRoots(v: View): List<ViewRootForTest> = when (v) {
        is ViewRootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(root: ViewRootForTest): List<SemanticsNode> =
        generateSequence(listOf(root.semanticsOwner.unmergedRootSemanticsNode)) { it.flatMap { n -> n.children }.ifEmpty { null } }.flatten().toList()

    private val SemanticsNode.text get() = config.getOrNull(SemanticsProperties.Text)?.joinToString()
}
