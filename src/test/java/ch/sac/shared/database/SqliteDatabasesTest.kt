/*
 * Runs the bundled metadata SQLite asset and the user database under Robolectric.
 * `metadataDatabase` copies the asset to the app's database path on each call, requires schema
 * version 1, then opens the copy. `search` reduces each result to a destination id, taking the
 * hut's when the result carries no destination. The tests check text, category, filter and sort
 * handling, routes grouped by discipline, and that watch-list order persists across a reopen.
 */
package ch.sac.shared.database

import app.database.MetadataDatabaseFiles
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SqliteDatabasesTest {
    private val context = RuntimeEnvironment.getApplication()

    /** The bundled asset, copied where MetadataDatabaseProvider puts it. */
    private fun metadataDatabase(): MetadataDatabase {
        // The databases directory may not exist yet in a fresh Robolectric app, so it is created
        // before the copy.
        val file = context.getDatabasePath("metadata.sqlite").apply { parentFile!!.mkdirs() }
        MetadataDatabaseFiles.copyAssetToFile(context, "data/metadata.sqlite", file.absolutePath)
        assertEquals(1, MetadataDatabaseFiles.readDatabaseVersion(file))
        return MetadataDatabase.metadataDatabase(file.absolutePath)
    }

    /**
     * The API takes an ArrayList of filters. A result with neither destination nor hut makes
     * `hut!!` throw.
     */
    private fun search(text: String, category: MetadataSearchCategory?, filters: List<MetadataFilter>, sorting: MetadataSorting) =
        metadataDatabase().searchDestinations(text, category, ArrayList(filters), sorting).map { it.destination?.destinationId ?: it.hut!!.destinationId }

    @Test
    fun searchHonoursTextCategoryFilterAndSorting() {
        // The slider filter keeps altitudes from 2000 to 4650 m.
        val altitude = MetadataFilter("altitude", MetadataFilterSpecType.MIN_MAX_SLIDER, 2000f, 4650f, null)
        // Hiking destinations with an "s" in the name above 2000 m: Säntis (2502 m), Pilatus (2128 m).
        assertEquals(listOf(3L, 1L), search("s", MetadataSearchCategory.BERGWANDERN, listOf(altitude), MetadataSorting(MetadataSortingType.FINAL_ALTITUDE, true, "de")))
        // The same query descending reverses the order to 1, 3.
        assertEquals(listOf(1L, 3L), search("s", MetadataSearchCategory.BERGWANDERN, listOf(altitude), MetadataSorting(MetadataSortingType.FINAL_ALTITUDE, false, "de")))
        // Difficulty T1 leaves the Oeschinensee; huts sort by name.
        val t1 = MetadataFilter("difficulty", MetadataFilterSpecType.TAG_SELECTION, null, null, arrayListOf(1L))
        // Tag id 1 of the difficulty filter leaves destination 6 alone, so the sort order cannot
        // matter here.
        assertEquals(listOf(6L), search("", MetadataSearchCategory.BERGWANDERN, listOf(t1), MetadataSorting(MetadataSortingType.PUBLISHED, false, "de")))
        val sac = MetadataFilter("is_sac", MetadataFilterSpecType.CHECKBOX_SELECTION, null, null, arrayListOf(1L))
        // The checkbox filter value 1 on is_sac keeps huts 202 and 203, ordered by English name.
        assertEquals(listOf(202L, 203L), search("hut", MetadataSearchCategory.HUT, listOf(sac), MetadataSorting(MetadataSortingType.ALPHABETICALLY, true, "en")))
    }

    @Test
    fun routesOfADestinationComeByDiscipline() {
        val database = metadataDatabase()
        // With SKITOUREN only the ski list of destination 1 is filled: route 102 at ZS, and no
        // hiking routes.
        val ski = database.getDestinationRoutes(1, Discipline.SKITOUREN)
        assertEquals(listOf(102L), ski.routesSkitouren.map { it.identifier })
        assertEquals(SkitourenDifficulty.ZS, ski.routesSkitouren[0].difficulty)
        assertEquals(0, ski.routesBergwandern.size)
        // A null discipline returns every discipline's routes; destination 4's climbing list holds
        // 105 (sport) and 106 (alpine).
        val all = database.getDestinationRoutes(4, null)
        assertEquals(listOf(105L to false, 106L to true), all.routesKlettern.map { it.identifier to it.isAlpinklettern })
        // Route 106's lowest grade is 5c+.
        assertEquals(KletternDifficulty(5, "c", KletternCorrection.PLUS), all.routesKlettern[1].difficultyMin)
        val destination = database.getDestinations(arrayListOf(4L)).destinations.single()
        // The destination's disciplines split its climbing into sport and alpine.
        assertEquals(setOf(Discipline.SPORTKLETTERN, Discipline.ALPINKLETTERN), destination.disciplines)
    }

    @Test
    fun watchListRoutesSurviveAReopen() {
        val path = File(context.filesDir, "userDb.sqlite").absolutePath
        // The first handle writes; a second handle opened on the same path reads the data back.
        UserDatabase.userDatabase(path).apply {
            addWatchList(WatchList("list-1", "Summer", 1L, false, arrayListOf()))
            appendToWatchList("list-1", WatchListRouteIdentifier("item-a", 101))
            appendToWatchList("list-1", WatchListRouteIdentifier("item-c", 109))
            // Inserting at index 1 puts 104 between the appended 101 and 109.
            addToWatchList("list-1", WatchListRouteIdentifier("item-b", 104), 1)
        }
        val lists = UserDatabase.userDatabase(path).getWatchLists()
        assertEquals(listOf("list-1"), lists.map { it.identifier })
        // The stored order after the reopen is 101, 104, 109, not the order of the calls.
        assertEquals(listOf(101L, 104L, 109L), lists[0].routes.map { it.identifier })
    }
}
