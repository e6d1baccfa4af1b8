package ch.sac.jobs

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import ch.sac.feature.tours.map.view.GpsModeButton
import ch.sac.mapLayers
import ch.sac.onDevice
import ch.sac.shared.database.DalroRaLocation
import ch.sac.shared.map.MapLayerManagerCallbackInterface
import ch.sac.shared.map.MapLayerManagerStandIn
import ch.sac.shared.map.SacLayerType
import ch.sac.shared.map.layers.SbbStation
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import ch.sac_cas.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapJobsTest {
    private fun lv95(e: Double, n: Double) = Coord(CoordinateSystemIdentifiers.EPSG2056(), e, n, 0.0)

    private val onMap = { click: (MapLayerManagerCallbackInterface) -> Unit -> { click(mapLayers()) } }

    @Test
    fun hutOpensFromTheMapAndBackReturnsHome() {
        val out = onDevice(onMap { it.onDestinationsClicked(arrayListOf(201L)) }, "wait Tierwis hut", "wait Capacity", "screen", "back", "screen")
        val hut = out.dropWhile { it != "shown Tierwis hut" }.takeWhile { it != "back" }
        assertTrue(out.toString(), hut.containsAll(listOf("2085 m", "Information", "Description", "Hut: 30 places")))
        assertTrue(out.toString(), out.dropWhile { it != "back" }.contains("Search"))
    }

    @Test
    fun stationOpensFromTheMap() {
        val out = onDevice(onMap { it.onPublicTransportStationClicked(SbbStation("301", "Schwägalp, Passhöhe", "", lv95(2744000.0, 1234000.0))) },
            "wait Timetable", "wait Urnäsch", "screen")
        assertTrue(out.toString(), out.contains("Schwägalp, Passhöhe"))
        assertTrue(out.toString(), out.containsAll(listOf("B 791", "Urnäsch, Bahnhof")))
    }

    @Test
    fun situationWarningOpensFromTheMap() {
        val out = onDevice(onMap { it.onSituationWarningClicked(DalroRaLocation(401, 2744100.0, 1234900.0)) }, "wait Rockfall", "screen")
        assertTrue(out.toString(), out.contains("Rockfall below the summit ridge"))
        assertTrue(out.toString(), out.contains("Loose rock after the thaw; keep to the marked path."))
    }

    @Test
    fun layersButtonShowsTheLayersAndATogglePassesToTheMap() {
        var before: Set<SacLayerType> = emptySet()
        val out = onDevice("tap Layers", "wait Trails", { before = MapLayerManagerStandIn.last!!.activeLayers },
            "tap Trails")
        assertTrue(out.toString(), out.containsAll(listOf("Closed trails", "Public transport stops", "Wildlife rest areas")))
        assertTrue(out.toString(), (SacLayerType.WANDERWEGE in before) != (SacLayerType.WANDERWEGE in MapLayerManagerStandIn.last!!.activeLayers))
    }

    @Test
    fun backAtHomeClosesTheApp() {
        assertTrue(onDevice("back").contains("back (app closed)"))
    }

    @Test
    fun protectionAreaOpensFromTheMap() {
        val out = onDevice(onMap { it.onProtectionRuleClicked(DalroRaLocation(411, 2746700.0, 1236600.0)) }, "wait Wildlife rest zone Seealp", "screen")
        assertTrue(out.toString(), out.contains("No entry off the marked ski route from December to April."))
    }

    /** Once location is allowed, the GPS button steps through following, following and turning, and off; its icon shows each. */
    @Test
    fun gpsButtonAsksForLocationThenStepsThroughItsModes() {
        val icons = ArrayList<Int>()
        val icon = { icons += gpsIcon() }
        val out = onDevice("tap My location", "screen", "tap Allow", icon, "tap My location", icon, "tap My location", icon)
        assertTrue(out.toString(), out.containsAll(listOf("Allow SAC Tours to access fine location?", "Don't allow")))
        assertEquals(listOf(R.drawable.ic_gps_follow, R.drawable.ic_gps_follow_and_turn, R.drawable.ic_gps_off), icons)
    }

    /** Which of its drawables the GPS button on screen shows. */
    private fun gpsIcon(): Int {
        fun find(v: View): GpsModeButton? = v as? GpsModeButton
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val button = WindowManagerGlobal.getInstance().windowViews.firstNotNullOf { find(it) }
        val shown = (button.drawable as BitmapDrawable).bitmap
        return listOf(R.drawable.ic_gps_off, R.drawable.ic_gps_follow, R.drawable.ic_gps_follow_and_turn)
            .first { (button.context.getDrawable(it) as BitmapDrawable).bitmap.sameAs(shown) }
    }
}
