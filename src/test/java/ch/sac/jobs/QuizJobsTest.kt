package ch.sac.jobs

import android.view.WindowManagerGlobal
import ch.sac.composeRoots
import ch.sac.onDevice
import ch.sac.texts
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The summit quiz, which nothing in the app links to: started as the shell starts an activity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as on the device: the distance label on the map is a line of text
class QuizJobsTest {
    private val start = arrayOf("start ch.sac.feature.quiz.QuizActivity", "tap Start", "wait Where is it")
    private val title = "Where is it?"

    /** The summit that the round asks for (a random one), in the server's data set, which the metadata database shares. */
    private var summit = JSONObject()

    /** A long press 2 km east of the round's summit. */
    private val nearGuess = {
        val shown = WindowManagerGlobal.getInstance().windowViews.flatMap { composeRoots(it) }.flatMap { texts(it) }
        val all = JSONArray(File("stubs/server/data/destinations.json").readText())
        summit = (0 until all.length()).map { all.getJSONObject(it) }.first { it.getString("name") == shown[shown.indexOf(title) + 1] }
        "map press ${summit.getInt("e") + 2000} ${summit.getInt("n")}"
    }

    /** The lines of the round in the device's answer to `screen` that follows [command]. */
    private fun round(out: List<String>, command: String) =
        out.dropWhile { !it.startsWith(command) }.dropWhile { it != title }.takeWhile { it != "Answer" }

    @Test
    fun aGuessNearTheSummitScoresAndItsTargetOpensTheDetails() {
        val out = onDevice(*start, nearGuess, "tap Answer", "screen",
            { "map tap ${summit.getInt("e")} ${summit.getInt("n")}" }, "wait Information", "screen",
            "tap Cancel", "tap Continue", "wait $title", "screen")
        val result = out.dropWhile { it != "tapped Answer" }.takeWhile { !it.startsWith("map tap") }
        assertTrue(out.toString(), result.containsAll(listOf("1 Score", "Best 1", summit.getString("name"), "Continue")))
        val details = out.dropWhile { it != "shown Information" }.takeWhile { it != "tapped Cancel" }
        assertTrue(out.toString(), details.containsAll(listOf("Details", "${summit.getInt("altitude")} m", summit.getString("description"))))
        val next = out.dropWhile { it != "shown $title" }.drop(1)
        assertTrue(out.toString(), "1 Score" in next && summit.getString("name") !in next)
    }

    @Test
    fun theJokersShowTheRegionAndSkipTheSummit() {
        val out = onDevice(*start, "screen", "tap Region joker", "wait Shows the region", "tap Use", "screen",
            "tap Skip joker", "wait Skips this summit", "tap Use", "wait $title", "screen")
        assertTrue(out.toString(), out.containsAll(listOf("shown Shows the region", "shown Skips this summit")))
        val asked = round(out, "shown Where")
        val withRegion = round(out, "tapped Use")
        assertEquals(out.toString(), asked.size + 1, withRegion.size) // the region under the name
        val skipped = round(out.dropWhile { it != "tapped Skip joker" }, "tapped Use")
        assertEquals(out.toString(), asked.size, skipped.size)
        assertNotEquals(out.toString(), asked[1], skipped[1])
    }

    @Test
    fun aFarGuessEndsTheGameAndTheHighScoreStays() {
        val out = onDevice(*start, nearGuess, "tap Answer", "tap Continue", "wait $title",
            // west of Switzerland, further from every summit than a guess may be
            "map press 2400000 1000000", "tap Answer", "screen", "tap Close", "start ch.sac.feature.quiz.QuizActivity", "screen")
        val over = out.dropWhile { it != "tapped Answer" }.drop(1).dropWhile { it != "tapped Answer" }.takeWhile { !it.startsWith("tapped Close") }
        assertTrue(over.toString(), over.containsAll(listOf("Game over", "Best 1", "Score 1", "Play again")))
        assertTrue(out.toString(), "(now MainActivity)" in out.single { it.startsWith("tapped Close") })
        val again = out.drop(out.lastIndexOf("started QuizActivity"))
        assertTrue(again.toString(), again.containsAll(listOf("Summit quiz", "Best 1", "0 Score", "Start")))
    }
}
