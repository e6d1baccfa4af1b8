package ch.sac.jobs

import ch.sac.onDevice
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
            "tap Hiking", "wait Sort", "screen", "tap Sort", "tap A to Z", "screen", "tap Filter", "wait Show", "screen",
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
}
