package ch.sac

import app.ui.LocaleActivity
import ch.sac.device.Device
import ch.sac.feature.onboarding.OnboardingType
import dagger.hilt.EntryPoints
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPaint
import ch.sac.server.Server
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import android.graphics.Paint
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.ExperimentalComposeUiApi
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
        val queue = ArrayDeque(steps.toList())
        val input = object : BufferedReader("".reader()) {
            override fun readLine(): String? = when (val s = queue.removeFirstOrNull()) {
                null -> null
                is String -> s
                else -> { @Suppress("UNCHECKED_CAST") (s as () -> Any?)() as? String ?: "screen" }
            }
        }
        val out = ByteArrayOutputStream()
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

/**
 * A font's height for Robolectric's legacy graphics (the tests' mode, as native graphics do not run
 * on every machine): there, text is measured one pixel a character but lines have no height, so a
 * bitmap made to hold a line of text (the quiz's distance label) would be empty, which Android
 * refuses. A phone's font, and the device's native graphics, give a line the text size's height.
 */
@Implements(Paint::class)
class FontHeightPaint : ShadowPaint() {
    @Implementation
    protected fun ascent() = -0.8f * getTextSize()

    @Implementation
    protected fun descent() = 0.2f * getTextSize()
}
