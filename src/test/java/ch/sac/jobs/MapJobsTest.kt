/*
 * Checks what a finger on the map opens: sheets for huts, destinations, routes, stations,
 * warnings, protection areas, partner branches and risk symbols. It also covers layer toggles, the
 * base layer, hiding the controls, back at home and the GPS button. Commands such as "pick <kind>
 * <ids>" and "map tap <e> <n>" go to onDevice, and layersOn puts the steps that switch a layer on
 * in front of them. Lambdas in the command list run between steps to read state through
 * MapLayerManagerStandIn.last, shownView and the GPS icon.
 */
package ch.sac.jobs

import android.graphics.drawable.BitmapDrawable
import ch.sac.feature.tours.map.view.GpsModeButton
import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.admin.geo.openswissmaps.view.SwisstopoMapView
import ch.sac.onDevice
import ch.sac.shownView
import ch.sac.touchTile
import ch.sac.shared.map.MapLayerManagerStandIn
import ch.sac.shared.map.SacLayerType
import ch.sac_cas.R
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A finger on the map: objects picked on its layers open their sheets. */
@RunWith(RobolectricTestRunner::class)
class MapJobsTest {
    /** Switches map layers on in the layers sheet, as a user does before picking their objects. */
    private fun layersOn(vararg labels: String) = arrayOf("tap Layers", "wait Trails", *labels.map { "tap $it" }.toTypedArray(), "back")

    @Test
    fun hutOpensFromTheMapAndBackReturnsHome() {
        val out = onDevice("pick hut 201", "wait Tierwis hut", "wait Capacity", "screen", "back", "screen")
        // The hut sheet's lines run from its "shown" line up to the back command. After back, the
        // home's Search must be visible again.
        val hut = out.dropWhile { it != "shown Tierwis hut" }.takeWhile { it != "back" }
        assertTrue(out.toString(), hut.containsAll(listOf("2085 m", "Information", "Description", "Hut: 30 places")))
        assertTrue(out.toString(), out.dropWhile { it != "back" }.contains("Search"))
    }

    /** A hut with an opening text and no comment shows that text alone in its information banner. */
    @Test
    fun hutInformationWithOnlyAnOpeningText() {
        val out = onDevice("pick hut 203", "wait Hut information", "screen")
        assertTrue(out.toString(), "Staffed in the ski season and in summer." in out.dropWhile { it != "shown Hut information" })
    }

    @Test
    fun destinationOfOneDisciplineOpensThatDisciplinesSheet() {
        val out = onDevice("pick destination 2", "wait North ridge", "screen")
        assertTrue(out.toString(), out.containsAll(listOf("Piz Bernina", "4049 m", "North ridge from the Boval hut")))
    }

    @Test
    fun destinationsUnderOneFingerShowTheList() {
        // Two ids in one pick mean two objects under one finger, so a Destinations list appears
        // instead of a single sheet.
        val out = onDevice("pick destination 1 2", "wait Piz Bernina", "screen")
        assertTrue(out.toString(), out.containsAll(listOf("Destinations", "Säntis", "Piz Bernina")))
    }

    @Test
    fun routeOpensFromTheMap() {
        val out = onDevice("pick route 109", "wait Route course", "screen")
        assertTrue(out.toString(), out.containsAll(listOf("From Kandersteg to the lake", "Route course")))
    }

    @Test
    fun routesUnderOneFingerShowTheList() {
        // Two routes under one finger show a list of both routes rather than a route sheet, which
        // would show "Route course".
        val out = onDevice("pick route 101 109", "wait From Kandersteg", "screen")
        assertTrue(out.toString(), out.containsAll(listOf("From the Schwägalp over Tierwis", "From Kandersteg to the lake")))
        assertFalse(out.toString(), "Route course" in out)
    }

    @Test
    fun twoSegmentsOfOneRouteOpenThatRoute() {
        // Ids are route/segment. Both segments belong to route 101, so its sheet opens, naming the
        // first segment.
        val out = onDevice("pick route 101/1011 101/1012", "wait Route course", "screen")
        assertTrue(out.toString(), out.containsAll(listOf("From the Schwägalp over Tierwis", "Schwägalp - Tierwis")))
    }

    @Test
    fun stationOpensFromTheMap() {
        // layersOn is spread with *, so the station layer is on before the pick.
        val out = onDevice(*layersOn("Public transport stops"), "pick station 301", "wait Timetable", "wait Urnäsch", "screen")
        assertTrue(out.toString(), out.contains("Schwägalp, Passhöhe"))
        assertTrue(out.toString(), out.containsAll(listOf("B 791", "Urnäsch, Bahnhof")))
    }

    @Test
    fun situationWarningOpensFromTheMap() {
        val out = onDevice(*layersOn("Condition warnings"), "pick warning 401", "wait Rockfall", "screen")
        assertTrue(out.toString(), out.contains("Rockfall below the summit ridge"))
        assertTrue(out.toString(), out.contains("Loose rock after the thaw; keep to the marked path."))
    }

    @Test
    fun protectionAreaOpensFromTheMap() {
        val out = onDevice(*layersOn("Protection rules"), "pick protection 411", "wait Wildlife rest zone Seealp", "screen")
        assertTrue(out.toString(), out.contains("No entry off the marked ski route from December to April."))
    }

    @Test
    fun partnerBranchOpensFromTheMap() {
        val out = onDevice(*layersOn("Partner branches"), "pick branch ZR-9050", "wait Mountain sports shop Appenzell", "screen")
        assertTrue(out.toString(), out.containsAll(listOf("Hauptgasse 12, 9050 Appenzell", "+41 71 000 10 50")))
    }

    @Test
    fun riskSymbolShowsItsBulletinAndOpensTheWeb() {
        val out = onDevice(*layersOn("Ski tour risk"), "pick risk 601", "wait Valid until", "screen", "tap Open in browser")
        // the server's bulletin holds until the next 17:00 in Zurich; the afternoon one is out from then
        val zurich = ZonedDateTime.now(ZoneId.of("Europe/Zurich"))
        // At 17:00 or later in Zurich the validity moves to the next day. For example, at 18:30 on
        // the 3rd it is 17:00 on the 4th. It is then converted to the system default zone, in
        // which the expected text is formatted.
        val afternoon = zurich.hour >= 17
        val until = zurich.toLocalDate().plusDays(if (afternoon) 1 else 0).atTime(17, 0).atZone(zurich.zone).withZoneSameInstant(ZoneId.systemDefault())
        assertTrue(out.toString(), "Valid until " + until.format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")) in out)
        // The afternoon note must appear exactly when the Zurich hour is 17 or later.
        assertEquals(out.toString(), afternoon, "Check the afternoon bulletin." in out)
        assertTrue(out.toString(), out.any { it.startsWith("tapped Open in browser (opened outside the app") && "example.org" in it })
    }

    @Test
    fun tapOnTheEmptyMapHidesTheSheetAndControlsAndBringsThemBack() {
        val out = onDevice("map tap 2744000 1234000", "screen", "map tap 2744000 1234000", "screen")
        // The two map taps split the output: lines between them are the screen after the first
        // tap, and lines after the second are the screen after it.
        val taps = out.indices.filter { out[it].startsWith("map tap") }
        val hidden = out.subList(taps[0] + 1, taps[1])
        val shown = out.drop(taps[1] + 1)
        assertTrue(out.toString(), "Search" !in hidden && "Layers" !in hidden)
        assertTrue(out.toString(), "Search" in shown && "Layers" in shown)
    }

    /** A toggle passes its layer to the map; a finger on the Aerial tile (the sheet drawn up first) switches the map's base layer. */
    @Test
    fun layersButtonShowsTheLayersAndATogglePassesToTheMap() {
        // Filled by the lambdas: the active layers before the Trails toggle, and the base layer
        // before and after the Aerial tile.
        var before: Set<SacLayerType> = emptySet()
        val base = ArrayList<SwisstopoLayerType>()
        val out = onDevice("tap Layers", "wait Trails", { before = MapLayerManagerStandIn.last!!.activeLayers; base += mapView().baseLayerType },
            "tap Trails", "drag 160 330 160 100", touchTile("Aerial"), { base += mapView().baseLayerType })
        assertTrue(out.toString(), out.containsAll(listOf("Closed trails", "Public transport stops", "Wildlife rest areas")))
        // Trails (WANDERWEGE) must flip, whichever state it started in.
        assertTrue(out.toString(), (SacLayerType.WANDERWEGE in before) != (SacLayerType.WANDERWEGE in MapLayerManagerStandIn.last!!.activeLayers))
        // The colour pixel map first, then SWISSIMAGE after the Aerial tile.
        assertEquals(out.toString(), listOf(SwisstopoLayerType.PIXELKARTE_FARBE, SwisstopoLayerType.SWISSIMAGE), base)
    }

    @Test
    fun backAtHomeClosesTheApp() {
        // Back on the home screen must close the app rather than open another screen.
        assertTrue(onDevice("back").contains("back (app closed)"))
    }

    /** Once location is allowed, the GPS button steps through following, following and turning, and off; its icon shows each. */
    @Test
    fun gpsButtonAsksForLocationThenStepsThroughItsModes() {
        val icons = ArrayList<Int>()
        // Run as a step after Allow and after each later tap, recording the icon then shown.
        val icon = { icons += gpsIcon() }
        val out = onDevice("tap My location", "screen", "tap Allow", icon, "tap My location", icon, "tap My location", icon)
        assertTrue(out.toString(), out.containsAll(listOf("Allow SAC Tours to access fine location?", "Don't allow")))
        // The first tap only asks for permission, so the three recorded icons come from the three
        // following states.
        assertEquals(listOf(R.drawable.ic_gps_follow, R.drawable.ic_gps_follow_and_turn, R.drawable.ic_gps_off), icons)
    }

    private fun mapView() = shownView { it is SwisstopoMapView } as SwisstopoMapView

    /** Which of its drawables the GPS button on screen shows. */
    private fun gpsIcon(): Int {
        val button = shownView { it is GpsModeButton } as GpsModeButton
        val shown = (button.drawable as BitmapDrawable).bitmap
        return listOf(R.drawable.ic_gps_off, R.drawable.ic_gps_follow, R.drawable.ic_gps_follow_and_turn)
            .first { (button.context.getDrawable(it) as BitmapDrawable).bitmap.sameAs(shown) }
    }
}
