package ch.sac.jobs

import android.view.View
import android.view.ViewGroup
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import ch.admin.geo.openswissmaps.view.SwisstopoMapView
import ch.sac.device.Device
import ch.sac.feature.tours.map.MapFragment
import ch.sac.server.Server
import ch.sac.unblockComposeDispatcher
import ch.sac.shared.database.DalroRaLocation
import ch.sac.shared.map.MapLayerManagerCallbackInterface
import ch.sac.shared.map.MapLayerManagerStandIn
import ch.sac.shared.map.SacLayerType
import ch.sac.shared.map.layers.SbbStation
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MapJobsTest {
    private var activity: Activity? = null

    /** A finger on the map: the map fragment's layer callback, found through the map view on screen. */
    private fun map(): MapLayerManagerCallbackInterface {
        fun find(v: View): SwisstopoMapView? = v as? SwisstopoMapView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val view = find(activity!!.window.decorView)!!
        return FragmentManager.findFragment<MapFragment>(view).layerCallback
    }

    /** Like onDevice, but a command that is a function runs on the device's thread between the others. */
    private fun drive(vararg steps: Any): List<String> {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, b: Bundle?) { if (activity == null) activity = a }
            override fun onActivityStarted(a: Activity) = Unit
            override fun onActivityResumed(a: Activity) = Unit
            override fun onActivityPaused(a: Activity) = Unit
            override fun onActivityStopped(a: Activity) = Unit
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) = Unit
            override fun onActivityDestroyed(a: Activity) = Unit
        })
        unblockComposeDispatcher()
        val server = Server().apply { start(8765) }
        try {
            val queue = ArrayDeque(steps.toList())
            val input = object : BufferedReader("".reader()) {
                override fun readLine(): String? = when (val s = queue.removeFirstOrNull()) {
                    null -> null
                    is String -> s
                    else -> { @Suppress("UNCHECKED_CAST") (s as (MapLayerManagerCallbackInterface) -> Unit)(map()); "screen" }
                }
            }
            val out = ByteArrayOutputStream()
            Device().drive(input, PrintStream(out))
            return out.toString().lines()
        } finally {
            server.stop()
        }
    }

    private fun lv95(e: Double, n: Double) = Coord(CoordinateSystemIdentifiers.EPSG2056(), e, n, 0.0)

    private val onMap = { click: (MapLayerManagerCallbackInterface) -> Unit -> click }

    @Test
    fun hutOpensFromTheMapAndBackReturnsHome() {
        val out = drive(onMap { it.onDestinationsClicked(arrayListOf(201L)) }, "wait Tierwis hut", "wait Capacity", "screen", "back", "screen")
        val hut = out.dropWhile { it != "shown Tierwis hut" }.takeWhile { it != "back" }
        assertTrue(out.toString(), hut.containsAll(listOf("2085 m", "Information", "Description", "Hut: 30 places")))
        assertTrue(out.toString(), out.dropWhile { it != "back" }.contains("Search"))
    }

    @Test
    fun stationOpensFromTheMap() {
        val out = drive(onMap { it.onPublicTransportStationClicked(SbbStation("301", "Schwägalp, Passhöhe", "", lv95(2744000.0, 1234000.0))) },
            "wait Timetable", "wait Urnäsch", "screen")
        assertTrue(out.toString(), out.contains("Schwägalp, Passhöhe"))
        assertTrue(out.toString(), out.containsAll(listOf("B 791", "Urnäsch, Bahnhof")))
    }

    @Test
    fun situationWarningOpensFromTheMap() {
        val out = drive(onMap { it.onSituationWarningClicked(DalroRaLocation(401, 2744100.0, 1234900.0)) }, "wait Rockfall", "screen")
        assertTrue(out.toString(), out.contains("Rockfall below the summit ridge"))
        assertTrue(out.toString(), out.contains("Loose rock after the thaw; keep to the marked path."))
    }

    @Test
    fun layersButtonShowsTheLayersAndATogglePassesToTheMap() {
        var before: Set<SacLayerType> = emptySet()
        val out = drive("tap Layers", "wait Trails", { _: MapLayerManagerCallbackInterface -> before = MapLayerManagerStandIn.last!!.activeLayers },
            "tap Trails")
        assertTrue(out.toString(), out.containsAll(listOf("Closed trails", "Public transport stops", "Wildlife rest areas")))
        assertTrue(out.toString(), (SacLayerType.WANDERWEGE in before) != (SacLayerType.WANDERWEGE in MapLayerManagerStandIn.last!!.activeLayers))
    }

    @Test
    fun backAtHomeClosesTheApp() {
        assertTrue(drive("back").contains("back (app closed)"))
    }

    @Test
    fun protectionAreaOpensFromTheMap() {
        val out = drive(onMap { it.onProtectionRuleClicked(DalroRaLocation(411, 2746700.0, 1236600.0)) }, "wait Wildlife rest zone Seealp", "screen")
        assertTrue(out.toString(), out.contains("No entry off the marked ski route from December to April."))
    }
}
