package ch.sac.jobs

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import ch.sac.centre
import ch.sac.drag
import ch.sac.onDevice
import ch.sac.server.Server
import ch.sac.shownNodes
import ch.sac.text
import ch.sac.touch
import ch.sac.touchDay
import java.net.URL
import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {
    /** Job 1: search finds destinations (metadata DB) and place names (server); category, sort and filter sheets. */
    @Test
    fun searchShowsDestinationsAndPlaceNamesAndItsSheetsChangeTheResults() {
        val out = onDevice(
            "tap Search", "type Sä", "wait Appenzell", "screen",
            "tap Hiking", "wait Sort", "screen", "tap Sort", "tap A to Z", "screen", "tap Filter", "wait Show 1 result", "screen",
        )
        val afterSearch = out.dropWhile { it != "shown Appenzell" }.drop(1).takeWhile { !it.startsWith("tapped") }
        assertTrue(afterSearch.toString(), "Säntis" in afterSearch && "Destination - Appenzell Alps" in afterSearch)
        assertTrue(afterSearch.toString(), "ZS" in afterSearch) // Säntis ski tour, before a category is picked
        val hiking = out.dropWhile { it != "shown Sort" }.drop(1).takeWhile { !it.startsWith("tapped") }
        assertFalse(hiking.toString(), "ZS" in hiking)
        val sorted = out.dropWhile { it != "tapped A to Z" }.drop(1).takeWhile { !it.startsWith("tapped") }
        assertTrue(sorted.toString(), "Sort by" in sorted)
        assertTrue(sorted.toString(), "Säntis" in sorted && "Newest" in sorted)
        assertTrue(out.toString(), "Filter: Hiking" in out && "Show 1 result" in out)
        assertTrue(out.toString(), "0 – 12 h" in out) // the duration's range, 0 to 720 minutes
    }

    /** Job 2: a destination from the search: header, conditions, routes by discipline, photos (back closes them). */
    @Test
    fun destinationShowsHeaderConditionsRoutesAndOpensPhotos() {
        val out = onDevice(
            "tap Search", "type Säntis", "wait Appenzell", "tap T3", "wait Tierwis", "wait Rockfall", "screen",
            "tap Säntis from the Schwägalp", "screen", "back", "screen",
        )
        // the conditions come from the server after the routes from the database
        val destination = out.dropWhile { it != "shown Rockfall" }.drop(1).takeWhile { !it.startsWith("tapped") }
        assertEquals(listOf("Layers", "My location", "Destination", "Share", "2502 m", "Säntis", "Rockfall below the summit ridge"), destination.take(7))
        assertTrue(destination.toString(), "From the Schwägalp over Tierwis" in destination && "ZS" !in destination)
        val photos = out.dropWhile { it != "tapped Säntis from the Schwägalp" }
        assertTrue(photos.toString(), "Photo: Stand-in data" in photos)
        val back = out.dropWhile { it != "back" }
        assertTrue(back.toString(), "Photo: Stand-in data" !in back && "Säntis from the Schwägalp" in back)
    }

    /** Huts with beds for two on a July day picked in the date picker (its day cells take touches); the − / + of the counts have no label. */
    @Test
    fun hutAvailabilityForTwoOnAJulyDayListsTierwisHut() {
        val today = LocalDate.now()
        var day = today.withMonth(7).withDayOfMonth(10).let { if (it.isAfter(today)) it else it.plusYears(1) }
        val months = Period.between(today.withDayOfMonth(1), day.withDayOfMonth(1)).toTotalMonths()
        val dates = DateTimeFormatter.ofPattern("dd.MM.yyyy")
        val server = Server()
        val out = onDevice(
            "tap Search", "wait Huts", "tap Huts", "wait Filter", "tap Filter", "wait Online booking only", "tap Online booking only",
            // the server's free beds vary by day: a July day with beds for two at Tierwis hut
            { day = generateSequence(day) { it.plusDays(1) }.first { hasBedsForTwo(server, it) } },
            "wait ${today.format(dates)}", "tap ${today.format(dates)}",
            // the month pager slides to each next month (a finger waits for it)
            *(1L..months).flatMap { listOf("tap Change to next month", "wait " + today.plusMonths(it).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US))) }.toTypedArray(),
            { touchDay(day)() }, "tap OK",
            {
                val counts = shownNodes().last { it.text == "1" }.boundsInWindow
                touch(shownNodes().last { it.config.contains(SemanticsActions.OnClick) && it.boundsInWindow.center.y in counts.top..counts.bottom })
            },
            "wait Show", "screen", "tap Show",
            // the list lies below the fold: a finger draws the sheet up by its search field, then the list until Tierwis hut shows
            { drag(shownNodes().last { it.text == "Search" }, dy = -250f) },
            *Array(2) { { shownNodes().takeIf { n -> n.none { it.text == "Tierwis hut" } }?.first { it.text?.endsWith(" hut") == true }?.let { drag(it, dy = -150f) } } },
            "wait Tierwis hut", "screen",
            server = server,
        )
        val filter = out.drop(out.lastIndexOf("shown Show")).takeWhile { !it.startsWith("tapped") }
        assertTrue(filter.toString(), filter.containsAll(listOf(day.format(dates), "1", "2")))
        assertTrue(out.toString(), "Tierwis hut" in out.dropWhile { !it.startsWith("tapped Show") })
    }

    private fun hasBedsForTwo(server: Server, day: LocalDate) =
        Regex("\"id\"\\s*:\\s*201\\b").containsMatchIn(URL("${server.baseUrl}v1/search/hutavailability?startsAt=$day&numberOfNights=1&numberOfPeople=2").readText())

    /** A finger drags the altitude range's start (0 to 4650 m) above 2200 m: Säntis (2502 m) stays among the results; Pilatus and the lake go. */
    @Test
    fun altitudeRangeDraggedUpKeepsSaentisAndDropsOeschinensee() {
        val out = onDevice(
            "tap Search", "wait Huts", "tap Hiking", "wait Oeschinensee", "wait Filter", "tap Filter", "wait 0 – 4650 m", {
                val (start, end) = shownNodes().filter { it.config.contains(SemanticsProperties.ProgressBarRangeInfo) }.take(2)
                drag(start, dx = (end.centre.x - start.centre.x) * 2600 / 4650) // the slider takes the first few pixels as touch slop
            },
            "wait Show 1 result", "screen", "tap Show", "wait Säntis", "screen",
        )
        val from = out.firstNotNullOf { Regex("(\\d+) – 4650 m").matchEntire(it)?.groupValues?.get(1)?.toInt()?.takeIf { it > 0 } }
        assertTrue(out.toString(), from in 2200..2500)
        val results = out.dropWhile { !it.startsWith("tapped Show 1 result") }
        assertTrue(out.toString(), "Säntis" in results && "Oeschinensee" !in results && "Pilatus" !in results)
    }
}
