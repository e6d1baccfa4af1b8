/*
 * Drives the app on a Robolectric device through scripted steps against an in-process Server where
 * "fan" is paid, and checks the transcript of lines each drive returns. Steps are strings or
 * lambdas that `onDevice` takes in order. `seeded` posts a report straight to the server and is
 * passed as the first step, so the list already holds it. Assertions slice the transcript between
 * markers such as "shown X" and "back", so each check sees only the screen dumped after a given
 * step.
 */
package ch.sac.jobs

import androidx.compose.ui.semantics.SemanticsActions
import ch.sac.centre
import ch.sac.onDevice
import ch.sac.shownNodes
import ch.sac.text
import ch.sac.touch
import ch.sac.touchDay
import ch.sac.server.Server
import java.awt.image.BufferedImage
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.imageio.ImageIO
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Tour reports of the signed-in "fan" (paid, so the home sheet offers them); the server stand-in keeps them. */
@RunWith(RobolectricTestRunner::class)
class ReportJobsTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets a fresh Server with fan
     * already paid.
     */
    private val server = Server().apply { makePaid("fan") }

    /**
     * Every drive uses this same server, so the app and the lambdas' direct HTTP calls see the
     * same reports.
     */
    private fun drive(vararg steps: Any) = onDevice(*steps, server = server)

    /** A report of fan's that is already on the server (sent as the app sends one). */
    private val seeded = {
        val c = URL("${server.baseUrl}v1/report").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer ${server.signIn("fan")}")
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("""{"id":0,"routeId":109,"reportDate":"2025-08-02","description":"Clear lake.","images":[]}""".toByteArray()) }
        check(c.responseCode == 200)
    }

    /**
     * Logs in, waits for fan's address to confirm the sign-in, goes back and opens the report
     * list; these steps are spread in after `seeded`.
     */
    private val signIn = arrayOf("tap Profile", "tap Log in", "wait fan@example.invalid", "back", "wait Tour reports", "tap Tour reports")

    @Test
    fun writeReportForARouteWithDateAndPhotoThenSeeItListed() {
        // The 10th of last month, so the picker needs exactly one "Change to previous month"; e.g.
        // on 2025-03-20 this gives 2025-02-10.
        val day = LocalDate.now().minusMonths(1).withDayOfMonth(10)
        // The form writes dates as dd.MM.yyyy, so 2025-02-10 shows as "10.02.2025".
        val shown = day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
        // An 8×6 PNG in a temp file, handed to the "choose" step as the picked document.
        val photo = File.createTempFile("summit", ".png").also { ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", it) }
        // The month header is awaited in US English ("February 2025") before the day is touched.
        // Two backs lead from the saved report to the home sheet's Tour reports.
        val out = drive(
            "pick route 101", "wait Write report", "tap Write report", "tap Log in", "wait Agree", "tap Agree", "wait How was",
            "tap " + LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), "tap Change to previous month",
            "wait " + day.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)), touchDay(day), "tap OK",
            "tap How was", "type Sunny ridge.", "tap Add photos", "choose ${photo.path}", "wait 1/5 photos", "tap Save", "wait Report saved", "screen",
            "back", "back", "wait Tour reports", "tap Tour reports", "wait Sunny", "screen",
        )
        // The screen dumped after saving: from "shown Report saved" up to the first "back".
        val saved = out.dropWhile { it != "shown Report saved" }.takeWhile { it != "back" }
        // Route 101's title, the picked date, the typed text and the edit button must all be on
        // that screen.
        assertTrue(saved.toString(), saved.containsAll(listOf("From the Schwägalp over Tierwis", shown, "Sunny ridge.", "Edit report")))
        // A list entry joins date and description with " - ".
        assertTrue(out.toString(), "$shown - Sunny ridge." in out.dropWhile { it != "shown Sunny" })
        // Add photos leaves the app with an OPEN_DOCUMENT intent, which the "choose" step answers.
        assertTrue(out.toString(), out.any { it.startsWith("tapped Add photos (opened outside the app: Intent { act=android.intent.action.OPEN_DOCUMENT") })
        assertTrue(out.toString(), "shown 1/5 photos" in out) // the picked photo, before saving
    }

    /** A photo saved with the report and then removed from it (the tile's unlabelled ✕) leaves the server too. */
    @Test
    fun photoRemovedAfterSavingLeavesTheServer() {
        val photo = File.createTempFile("summit", ".png").also { ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", it) }
        // Filled by the last lambda with fan's reports as the server returns them; it is appended
        // to the failure message.
        var stored = ""
        val out = drive(
            "pick route 101", "wait Write report", "tap Write report", "tap Log in", "wait Agree", "tap Agree", "wait How was",
            "tap How was", "type Sunny ridge.", "tap Add photos", "choose ${photo.path}", "wait 1/5 photos", "tap Save", "wait Edit report",
            "tap Edit report", "wait 1/5 photos", "drag 160 330 160 130", {
                // The photo counter's centre is the anchor: the tile's ✕ lies below it.
                val count = shownNodes().first { it.text == "1/5 photos" }.centre
                // The ✕ has no text, so of the clickable, textless nodes below the counter the
                // narrowest is touched. The next wait expects the hint that shows once no photo is
                // left.
                touch(shownNodes().filter { it.config.contains(SemanticsActions.OnClick) && it.text == null && it.centre.y > count.y }.minBy { it.size.width })
            }, "wait Up to 5 photos", "tap Save", "wait Edit report", {
                // Reads fan's reports straight from the server after the second save, bypassing
                // the app.
                val c = URL("${server.baseUrl}v1/user/reports").openConnection() as HttpURLConnection
                c.setRequestProperty("Authorization", "Bearer ${server.signIn("fan")}")
                stored = c.inputStream.reader().readText()
                "screen"
            },
        )
        // The report must keep its text, and "images" must be an empty JSON array; whitespace is
        // allowed around the colon and inside the brackets.
        assertTrue(out.toString() + stored, "Sunny ridge." in stored && Regex("\"images\"\\s*:\\s*\\[\\s*]").containsMatchIn(stored))
    }

    @Test
    fun editAListedReport() {
        // The text after "type " starts with a space, so the words are added to the seeded "Clear
        // lake." as "Clear lake. Light rain.".
        val out = drive(seeded, *signIn, "wait Clear lake", "tap Clear lake", "wait Agree", "tap Agree", "wait Edit report",
            "tap Edit report", "type  Light rain.", "tap Save", "wait Delete report", "back", "wait Light rain", "screen")
        // The seeded reportDate 2025-08-02 is listed as 02.08.2025.
        assertTrue(out.toString(), "02.08.2025 - Clear lake. Light rain." in out.dropWhile { it != "shown Light rain" })
    }

    @Test
    fun deleteAListedReport() {
        // The report is deleted from the list itself; "tap Delete" confirms the dialog.
        val out = drive(seeded, *signIn, "wait Clear lake", "tap Delete report", "tap Delete", "wait Report deleted", "wait No tour reports", "screen")
        // Both the deletion message and the empty-list text must appear.
        assertTrue(out.toString(), "shown Report deleted" in out && "No tour reports yet." in out.dropWhile { it != "shown No tour reports" })
    }
}
