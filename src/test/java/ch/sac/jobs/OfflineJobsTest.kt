package ch.sac.jobs

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsActions
import ch.sac.composeRoots
import ch.sac.mapLayers
import ch.sac.nodes
import ch.sac.onDevice
import ch.sac.shared.map.layers.SacRouteSegmentId
import ch.sac.text
import ch.sac.server.Server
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
        // The phone is on Wi-Fi (on mobile data the app holds downloads back unless its setting allows them).
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        val out = onDevice(
            *signIn, tapRouteOnMap, "wait Download", "tap Download", "tap Allow", "wait Available offline", "back",
            "tap Offline", "wait $route", "screen", deleteRoute, "wait No offline routes yet.",
            server = Server().apply { makePaid("fan") },
        )
        assertTrue(out.toString(), "shown Available offline" in out)
        assertTrue(out.toString(), out.count { it.startsWith("tapped Offline") } == 2)
        assertTrue(out.toString(), "shown No offline routes yet." in out.dropWhile { it != "shown $route" })
    }

    /** On mobile data the app holds a download back; the Cancel of its notification, in the phone's shade, ends it. */
    @Test
    fun downloadCancelsFromItsNotification() {
        val out = onDevice(*signIn, tapRouteOnMap, "wait Download", "tap Download", "tap Allow", "wait Download paused", "back", "tap Offline",
            "wait $route", "screen", "tap Cancel", "wait No offline routes yet.", "screen", server = Server().apply { makePaid("fan") })
        val listed = out.dropWhile { it != "shown $route" }
        val cancelled = listed.dropWhile { it != "tapped Cancel" }
        assertTrue(out.toString(), listed.takeWhile { it != "tapped Cancel" }.containsAll(listOf("Offline data", "Download paused", "Cancel")))
        assertTrue(out.toString(), "No offline routes yet." in cancelled && "Download paused" !in cancelled)
    }

    /** Download asks for notifications first; without them the route isn't downloaded. */
    @Test
    fun downloadWithNotificationsDeniedDownloadsNothing() {
        val out = onDevice(*signIn, tapRouteOnMap, "wait Download", "tap Download", "screen", "tap Don't allow", "back", "tap Offline", "wait Routes", "screen",
            server = Server().apply { makePaid("fan") })
        assertTrue(out.toString(), out.containsAll(listOf("tapped Download (asks: Allow SAC Tours to post notifications?)", "Don't allow")))
        assertTrue(out.toString(), "No offline routes yet." in out.dropWhile { it != "shown Routes" })
    }

    private val signIn = arrayOf("tap Offline", "wait Log in", "tap Log in", "wait No offline routes yet.", "back")

    /** A finger on route 101 on the map: the map fragment's layer callback, found through the map view. */
    private val tapRouteOnMap = { mapLayers().onRoutesClicked(arrayListOf(SacRouteSegmentId(101, null))) }

    /** The row's delete button has no label: a finger on the clickable node level with the route's title. */
    private val deleteRoute = {
        val root = WindowManagerGlobal.getInstance().windowViews.flatMap { composeRoots(it) }
            .first { r -> nodes(r).any { it.text == route } }
        val title = nodes(root).first { it.text == route }.boundsInRoot
        nodes(root).last { it.config.contains(SemanticsActions.OnClick) && it.boundsInRoot.center.y in title.top..title.bottom }
            .config[SemanticsActions.OnClick].action!!.invoke()
        Unit
    }
}
