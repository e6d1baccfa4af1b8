package ch.sac.jobs

import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsActions
import ch.sac.onDevice
import ch.sac.composeRoots
import ch.sac.nodes
import ch.sac.shownText
import ch.sac.text
import ch.sac.touch
import ch.sac.touchTile
import ch.sac.server.Server
import ch.sac.shared.map.MapLayerManagerStandIn
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Offline data, from the app's start, for a paid account (downloads are offered to paid accounts only). */
@RunWith(RobolectricTestRunner::class)
class OfflineJobsTest {
    private val route = "From the Schwägalp over Tierwis"

    @Test
    fun routeDownloadsShowsInOfflineDataAndDeletes() {
        val out = onDevice(
            "network wifi", *signIn, "pick route 101", "wait Download", "tap Download", "tap Allow", "wait Available offline", "back",
            "tap Offline", "wait $route", "screen", deleteRoute, "wait No offline routes yet.",
            server = Server().apply { makePaid("fan") },
        )
        assertTrue(out.toString(), "shown Available offline" in out)
        assertTrue(out.toString(), out.count { it.startsWith("tapped Offline") } == 2)
        assertTrue(out.toString(), "shown No offline routes yet." in out.dropWhile { it != "shown $route" })
    }

    /** On mobile data the area waits, with its notification, until the phone is on Wi-Fi. */
    @Test
    fun areaDownloadsIsListedWithItsSizeAndDeletes() {
        var mapOnly = ""
        var needed = ""
        val out = onDevice(
            // the map moves to a place that the user found; the new area is what it shows
            "tap Search", "type Seealpsee", "wait Appenzell", "tap Lake - Appenzell Innerrhoden", "wait Offline",
            "tap Offline", "wait Log in", "tap Log in", "wait No offline areas yet.",
            "tap New area", "wait Space needed", "type  Seealp", "tap Choose layers", "wait Trails", "tap Trails", "back",
            "wait Trails", "screen", { mapOnly = shownText("Space needed: ").substringAfter(": ") },
            // the aerial image too: its tile has no label, a finger finds it above its caption
            "tap Choose layers", "wait Trails", touchTile("Aerial"), "back", "wait Aerial", "screen", { needed = shownText("Space needed: ").substringAfter(": ") },
            // listed (its tiles are in the offline manager, held back), it goes on once the phone is on Wi-Fi
            "tap Download area?", "tap Allow", "wait Download paused", "screen", "back", "wait Seealp",
            "network wifi", { "wait Space used: $needed" }, "screen",
            "tap Seealp", "wait Delete", "back", "wait Seealp",
            // the overview shows the areas on the map too, where a finger opens them
            { "pick offline " + MapLayerManagerStandIn.last!!.offlineMapRegions.single().externalIdentifier }, "wait Delete", "screen", "tap Delete", "wait No offline areas yet.",
            server = Server().apply { makePaid("fan") },
        )
        val sheet = out.drop(out.lastIndexOf("shown Aerial")).takeWhile { !it.startsWith("tapped") }
        assertTrue(sheet.toString(), listOf("Map", "Aerial", "Trails", "Space needed: $needed").all { it in sheet })
        assertTrue("$mapOnly < $needed", mapOnly.removeSuffix("MB").toDouble() in 0.1..<needed.removeSuffix("MB").toDouble())
        val held = out.dropWhile { it != "shown Download paused" }.drop(1).takeWhile { it != "back" }
        assertTrue(held.toString(), held.takeLast(3) == listOf("Offline data", "Download paused", "Cancel"))
        assertTrue(out.toString(), "shown Space used: $needed" in out)
        val overview = out.dropWhile { it != "shown Seealp" }.takeWhile { !it.startsWith("tapped") }
        val name = overview.single { it.startsWith("Area ") && it.endsWith(" Seealp") } // the default name, with what the user typed
        assertTrue(overview.toString(), overview[overview.indexOf(name) + 1] == needed)
        val picked = out.dropWhile { !it.startsWith("picked offline AREA_") }.takeWhile { it != "tapped Delete" }
        assertTrue(out.toString(), "Offline area" in picked && "Space used: $needed" in picked)
        assertTrue(out.toString(), "shown No offline areas yet." in out.dropWhile { it != "tapped Delete" })
    }

    @Test
    fun onMobileDataADownloadWaitsUntilTheSettingAllowsIt() {
        val out = onDevice(
            *signIn, "pick route 101", "wait Download", "tap Download", "tap Allow", "back", "tap Offline", "wait $route", "screen", "back",
            "tap Profile", "tap Offline and usage data", "tap Download over mobile data", "tap Close", "back",
            "pick route 104", "wait Download", "tap Download",
            "wait Available offline", "back", "tap Offline", "wait Tomlishorn", "screen",
            server = Server().apply { makePaid("fan") },
        )
        val waiting = out.dropWhile { it != "shown $route" }.takeWhile { it != "back" }
        assertTrue(waiting.toString(), "0.0MB" in waiting.drop(waiting.indexOf(route)))
        val done = out.dropWhile { it != "shown Tomlishorn" }
        assertTrue(out.toString(), route in done && "0.0MB" !in done)
    }

    /** On mobile data the app holds a download back; the Cancel of its notification, in the phone's shade, ends it; on Wi-Fi it is downloaded again. */
    @Test
    fun downloadCancelsFromItsNotificationAndIsRetried() {
        val out = onDevice(*signIn, "pick route 101", "wait Download", "tap Download", "tap Allow", "wait Download paused", "back", "tap Offline",
            "wait $route", "screen", "tap Cancel", "wait No offline routes yet.", "screen", "network wifi",
            "back", "pick route 101", "wait Download", "tap Download", "wait Available offline", "back", "tap Offline", "wait $route", "screen",
            server = Server().apply { makePaid("fan") })
        val listed = out.dropWhile { it != "shown $route" }
        val cancelled = listed.dropWhile { it != "tapped Cancel" }.takeWhile { it != "back" }
        assertTrue(out.toString(), listed.takeWhile { it != "tapped Cancel" }.containsAll(listOf("Offline data", "Download paused", "Cancel")))
        assertTrue(out.toString(), "No offline routes yet." in cancelled && "Download paused" !in cancelled)
        val retried = out.drop(out.lastIndexOf("shown $route")).takeWhile { it != "Areas" }
        assertTrue(retried.toString(), route in retried && "0.0MB" !in retried)
    }

    /** Download asks for notifications first; without them the route isn't downloaded. */
    @Test
    fun downloadWithNotificationsDeniedDownloadsNothing() {
        val out = onDevice(*signIn, "pick route 101", "wait Download", "tap Download", "screen", "tap Don't allow", "back", "tap Offline", "wait Routes", "screen",
            server = Server().apply { makePaid("fan") })
        assertTrue(out.toString(), out.containsAll(listOf("tapped Download (asks: Allow SAC Tours to post notifications?)", "Don't allow")))
        assertTrue(out.toString(), "No offline routes yet." in out.dropWhile { it != "shown Routes" })
    }

    /** Logging out removes the offline data, as its question says: signed in again, no route is listed. */
    @Test
    fun logOutRemovesTheOfflineRoutes() {
        val out = onDevice(
            "network wifi", *signIn, "pick route 101", "wait Download", "tap Download", "tap Allow", "wait Available offline", "back",
            "tap Profile", "wait fan@example.invalid", "tap More options", "tap Log out", "wait Log out?", "tap Log out", "wait Log in", "back",
            "tap Offline", "wait Log in", "tap Log in", "wait Routes", "screen",
            server = Server().apply { makePaid("fan") },
        )
        val listed = out.drop(out.lastIndexOf("tapped Log out")).dropWhile { it != "shown Routes" }
        assertTrue(out.toString(), "No offline routes yet." in listed && route !in listed)
    }

    private val signIn = arrayOf("tap Offline", "wait Log in", "tap Log in", "wait No offline routes yet.", "back")


    /** The row's delete button has no label: a finger on the clickable node level with the route's title. */
    private val deleteRoute = {
        val root = WindowManagerGlobal.getInstance().windowViews.flatMap { composeRoots(it) }
            .first { r -> nodes(r).any { it.text == route } }
        val title = nodes(root).first { it.text == route }.boundsInRoot
        touch(nodes(root).last { it.config.contains(SemanticsActions.OnClick) && it.boundsInRoot.center.y in title.top..title.bottom })
    }
}
