package ch.sac

import app.ui.LocaleActivity
import ch.sac.device.Device
import ch.sac.feature.onboarding.OnboardingType
import dagger.hilt.EntryPoints
import org.robolectric.RuntimeEnvironment
import ch.sac.server.Server
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlin.coroutines.ContinuationInterceptor

/**
 * Starts the server stand-in on the port that the app's settings name, launches the app on the
 * device stand-in and runs the steps; returns the device's answers, one a line. A step is a
 * command, or a function that runs on the device's thread between them (a finger where the device
 * has none), answered with the screen, or that gives the next command from what the screen shows.
 * Unless [firstStart], the onboarding was seen before.
 */
fun onDevice(vararg steps: Any, server: Server = Server(), firstStart: Boolean = false): List<String> {
    unblockComposeDispatcher()
    // A returning user has the first start's onboarding behind them
    if (!firstStart) EntryPoints.get(RuntimeEnvironment.getApplication(), LocaleActivity.LanguageEntryPoint::class.java)
        .getPreferences().setOnboardingSeen(OnboardingType.INITIAL)
    server.start(8765)
    try {
        // The device starts the app at the first command; a finger first needs it started
        val queue = ArrayDeque(if (steps.firstOrNull() is String) steps.toList() else listOf("screen") + steps)
        val out = ByteArrayOutputStream()
        val input = object : BufferedReader("".reader()) {
            override fun readLine(): String? = when (val s = queue.removeFirstOrNull()) {
                null -> null
                is String -> s
                // a step that finds nothing fails with what the device answered so far
                else -> try { @Suppress("UNCHECKED_CAST") (s as () -> Any?)() as? String ?: "screen" } catch (e: Exception) { throw AssertionError(out.toString(), e) }
            }
        }
        Device().drive(input, PrintStream(out))
        return out.toString().lines()
    } finally {
        server.stop()
    }
}

/** The Compose roots under [v]. */
fun composeRoots(v: View): List<ViewRootForTest> = when (v) {
    is ViewRootForTest -> listOf(v)
    is ViewGroup -> (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) }
    else -> emptyList()
}

/** Every semantics node of [root], laid out first as a draw would. */
@OptIn(ExperimentalComposeUiApi::class)
fun nodes(root: ViewRootForTest): List<SemanticsNode> {
    root.measureAndLayoutForTest()
    return generateSequence(listOf(root.semanticsOwner.unmergedRootSemanticsNode)) { it.flatMap { n -> n.children }.ifEmpty { null } }.flatten().toList()
}

val SemanticsNode.text get() = config.getOrNull(SemanticsProperties.Text)?.joinToString()

/** The texts that [root] shows. */
fun texts(root: ViewRootForTest) = nodes(root).mapNotNull { it.text }

/** Every semantics node shown, window by window from the bottom up. */
fun shownNodes() = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }.flatMap { composeRoots(it) }.flatMap { nodes(it) }

/** Where the centre of [this] is on the screen, in its pixels (as a `shot` shows them). */
val SemanticsNode.centre get() = positionOnScreen + Offset(size.width / 2f, size.height / 2f)

/** The device's command for a finger on the centre of [n]. */
fun touch(n: SemanticsNode) = n.centre.let { "touch ${it.x.toInt()} ${it.y.toInt()}" }

/** The device's command for a finger pressed on the centre of [n] and moved by ([dx], [dy]) pixels. */
fun drag(n: SemanticsNode, dx: Float = 0f, dy: Float = 0f) = n.centre.let { "drag ${it.x.toInt()} ${it.y.toInt()} ${(it.x + dx).toInt()} ${(it.y + dy).toInt()}" }

/** The device's command for a finger on the centre of [v]. */
fun touch(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }.let { "touch ${it[0] + v.width / 2} ${it[1] + v.height / 2}" }

/** The base map's tile (an image without a label) above its [caption]: a finger on it. */
fun touchTile(caption: String) = {
    val shown = shownNodes().last { it.text == caption }
    val row = shown.parent!!.children
    touch(row[row.indexOfFirst { it.id == shown.id } - 1])
}

/** The date picker's cell of [day] (a grid item without a click action), found by what it reads: a finger on it. */
fun touchDay(day: LocalDate) = {
    val label = day.format(DateTimeFormatter.ofPattern("EEEE, MMMM d", Locale.US))
    val labels = listOf(label, "$label, ${day.year}", "Today $label", "Today $label, ${day.year}")
    touch(shownView { it.contentDescription?.toString() in labels })
}

/** The first view shown, window by window from the bottom up, that [matches]. */
fun shownView(matches: (View) -> Boolean): View {
    fun find(v: View): View? = v.takeIf { it.isShown && matches(it) }
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    return WindowManagerGlobal.getInstance().windowViews.firstNotNullOf { find(it) }
}

/** The first text on screen that starts with [prefix]. */
fun shownText(prefix: String) = WindowManagerGlobal.getInstance().windowViews.flatMap { composeRoots(it) }.flatMap { texts(it) }.first { it.startsWith(prefix) }

/**
 * Compose keeps one UI dispatcher for the whole JVM. A dispatch or frame it had scheduled when
 * an earlier test ended went with that test's looper, and its flags would block it for good.
 */
fun unblockComposeDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
        AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
    }
    Choreographer::class.java.getDeclaredField("mFrameScheduled").apply { isAccessible = true }.setBoolean(dispatcher.choreographer, false)
}
