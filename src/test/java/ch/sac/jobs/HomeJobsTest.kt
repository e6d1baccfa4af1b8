/*
 * Checks home behaviour across app starts: accepting the onboarding, the server's info box and its
 * dismissal, installing downloaded metadata only once, and migrating stored disciplines to a
 * search category. Some tests script the app through onDevice. Others reach into Compose semantics
 * through composeRoots, nodes and texts, and pump the main looper with settle. Some call the
 * application's initializer, metadata repository and preferences migrator directly.
 * unblockComposeDispatcher runs before every test.
 */
package ch.sac.jobs

import android.database.sqlite.SQLiteDatabase
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsActions
import app.prefs.EncryptedPreferencesFactory
import ch.sac.MainActivity
import ch.sac.SacApplication
import ch.sac.composeRoots
import ch.sac.nodes
import ch.sac.onDevice
import ch.sac.text
import ch.sac.texts
import ch.sac.unblockComposeDispatcher
import ch.sac.server.Server
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as SacApplication

    @Before
    fun unblock() = unblockComposeDispatcher()

    @Test
    fun firstStartShowsTheOnboardingUntilItIsAccepted() {
        val out = onDevice("tap Accept", "screen", firstStart = true)
        assertTrue(out.toString(), "tapped Accept (now MainActivity)" in out && "Search" in out)
    }

    // The device stand-in lays Compose out only when it draws, so "shot" comes before "screen".
    @Test
    fun infoBoxShowsOpensItsLinkAndStaysDismissed() {
        val out = onDevice("wait Test server", "shot target/jh-info.png", "screen", "tap More")
        assertTrue(out.toString(), out.containsAll(listOf("Test server", "You are connected to the local stand-in server.")))
        // The More link opens a VIEW intent to the local server on port 8765, the port the later
        // Server in this class also starts on.
        assertTrue(out.toString(), out.any { it.startsWith("tapped More (opened outside the app: Intent { act=android.intent.action.VIEW dat=http://127.0.0.1:8765/") })

        // The close button beside the title has no label, so the press goes through its node.
        val home = WindowManagerGlobal.getInstance().windowViews.flatMap { composeRoots(it) }.first { "Test server" in texts(it) }
        // The title's vertical span locates the unlabelled close button: the first clickable node
        // whose centre y lies between the title's top and bottom.
        val title = nodes(home).first { it.text == "Test server" }
        nodes(home).first { it.config.contains(SemanticsActions.OnClick) && it.boundsInRoot.center.y in title.boundsInRoot.top..title.boundsInRoot.bottom }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Lets the recomposition after the click run before the box's text is checked.
        settle()
        assertFalse("Test server" in texts(home))

        // The next start reads the same box again and keeps it hidden.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(20) { settle(); Thread.sleep(50) }
        val shown = composeRoots(again.window.decorView).flatMap { texts(it) }
        assertTrue(shown.toString(), "Search" in shown && "Test server" !in shown)
    }

    @Test
    fun startInstallsTheDownloadedMetadataOnceWithinTheInterval() {
        // The served metadata gives destination 1 a name of its own, so the installed database can
        // be told apart from the bundled one.
        val server = Server(metadataFile = metadataWith("Hoher Säntis"))
        val out = onDevice("tap Search", "type Hoher", "wait Hoher Säntis", "shot target/jh-metadata.png", "screen", server = server)
        assertTrue(out.toString(), "Hoher Säntis" in out)

        // A second start inside six hours keeps the database it has.
        Server(metadataFile = metadataWith("Neuer Säntis")).start(8765).let { second ->
            try {
                // Runs the initializer again while a second server offers a differently named
                // destination. join waits until the initialization finishes.
                runBlocking { app.appInitializer.get().initialize(this, app.metadataRepository.get()).join() }
            } finally {
                // Stopped in finally, so port 8765 is freed even if initialization throws.
                second.stop()
            }
        }
        // Destination 1 still carries the first name, so the second download was not installed.
        val name = runBlocking { app.metadataRepository.get().withDatabase { getDestinations(arrayListOf(1L)) } }
        assertTrue(name.toString(), "Hoher Säntis" in name.toString())
    }

    @Test
    fun startMigratesTheSearchCategoryFromTheSelectedDisciplines() {
        // Stores sport climbing as the only selected discipline and removes any search category,
        // so the category must come from the migration.
        EncryptedPreferencesFactory.openPreferences(app, "user_preferences").edit()
            .putStringSet("KEY_SELECTED_DISCIPLINES", setOf("SPORTKLETTERN")).remove("KEY_SELECTED_SEARCH_CATEGORY").commit()
        app.getSharedPreferences("preferences_migration", 0).edit().clear().commit()
        app.preferencesMigrator.get().runPendingMigrations()
        // Climbing is the category of sport climbing: the search lists only the climbing area.
        onDevice("tap Search")
        // onDevice has already returned, so shownAfter polls the remaining windows until the
        // climbing area appears.
        val shown = shownAfter("Gastlosen")
        assertTrue(shown.toString(), "Gastlosen" in shown && "Säntis" !in shown && "Pilatus" !in shown)
    }

    private fun metadataWith(name: String): File {
        // A temporary copy of the bundled metadata database, deleted when the JVM exits, so the
        // edit leaves the bundled file unchanged.
        val file = File.createTempFile("metadata", ".sqlite").apply { deleteOnExit() }
        File("target/assets/data/metadata.sqlite").copyTo(file, overwrite = true)
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE).use {
            // All four language columns of destination 1 get the same name, so the check holds in
            // any app language.
            it.execSQL("UPDATE destination SET name_de = ?, name_en = ?, name_fr = ?, name_it = ? WHERE id = 1", Array(4) { name })
        }
        return file
    }

    /** What the screen shows once [text] is there (or after 10 s), laid out as a draw would. */
    private fun shownAfter(text: String): List<String> {
        // Deadline ten seconds from now. Once it passes, the current texts are returned even
        // without the wanted text, and the caller's assertion shows what was on screen.
        val until = System.currentTimeMillis() + 10_000
        while (true) {
            settle()
            val shown = WindowManagerGlobal.getInstance().windowViews.flatMap { composeRoots(it) }.flatMap { texts(it) }
            if (text in shown || System.currentTimeMillis() > until) return shown
            Thread.sleep(50)
        }
    }

    /**
     * Five rounds of idling the main looper by 16 ms each (80 ms in all), so queued work and frame
     * callbacks get to run.
     */
    private fun settle() = repeat(5) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS) }
}
