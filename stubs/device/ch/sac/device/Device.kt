// Device stand-in: takes the place of a phone. Launches the app under Robolectric at the first
// command (from its launcher activity, or from the link of an `open`) and, instead of a finger,
// takes typed commands, one a line, answering each:
//   tap <text>    click the view / Compose node showing <text> (or its clickable ancestor)
//   type <text>   type into the focused field (else the first editable one)
//   back          press the back button (a picker or permission question on top, then a dialog or
//                 pop-up, gets it first)
//   screen        print every text shown, one a line, in screen order, then the app's notifications
//                 (title, text, actions: a tap on an action fires it, as the notification shade does)
//                 A runtime permission that the app asks for shows the system's question instead
//                 of the notifications: `tap Allow` / `tap Don't allow` answers it.
//   wait <text>   let the app work (network, database) until <text> shows, for up to 10 s
//   open <url>    open a link as another app would: the app's manifest decides whether it takes it
//   choose <file> answer the app's latest request for a result from outside it (a document picker)
//                 with that file, as the picker would; `back` there cancels it
//   shot <file>   save a PNG of the screen
//   pick <layer> <id>...   a finger on map objects: the map's layer manager looks them up and reports them
//   map tap|press <e> <n>  a finger on the empty map at LV95 metres: a tap or a long press
//   start <class> start an exported activity of the app, as the shell's `am start -n` does
//   touch <x> <y> a finger pressed and lifted at that point of the screen (pixels of a `shot`)
//   drag <x1> <y1> <x2> <y2>  a finger pressed at the first point, moved in steps to the second, lifted
//   network wifi|mobile|none  the phone's network changes; the app's network callbacks hear it
//   quit          stop (so does the end of input)
// It also stands in for the browser: a link to the server stand-in (127.0.0.1) is fetched, and a
// redirect back to an app scheme (the sign-in's) is handed to the app as a browser would.
// Not a test: its name keeps `mvn test` from running it; stubs/device/run starts it.
package ch.sac.device

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Insets
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.DisplayCutout
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import ch.sac.shared.map.MapLayerManagerStandIn
import io.ralmetra.mapscore.map.view.MapView
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = [35])
class Device {
    /** One thing shown on screen: its text, where it is, and what a finger could do with it. */
    private class Item(
        val text: String, val x: Float, val y: Float,
        val click: (() -> Unit)?, val edit: ((String) -> Unit)? = null, val focused: Boolean = false,
    )

    private val app get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    /** The intent each activity was started with, to hand its result back to the one below. */
    private val origins = HashMap<ActivityController<out Activity>, Intent>()
    private val top get() = stack.last().get()
    /** Services the app started: one instance per class, as Android runs them, until it stops itself. */
    private val services = HashMap<String, ServiceController<out Service>>()
    private var startId = 0
    /** The app's latest request for a result from outside it (a document picker, a permission), and who asked, until answered. */
    private var outside: Pair<Activity, Intent>? = null
    /** The permissions that the system asks the user for, while it does. */
    private val question get() = outside?.second?.takeIf { it.action == PackageManager.ACTION_REQUEST_PERMISSIONS }
        ?.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)

    @Test
    fun run() {
        println() // ends JUnit's progress line, so the answers start on their own lines
        drive(BufferedReader(InputStreamReader(System.`in`)), System.out)
    }

    fun drive(input: BufferedReader, out: PrintStream) {
        // Frames come as the clock moves, as on a phone; else an endless animation (a pop-up
        // polls its anchor every frame) would keep the looper busy for good
        ShadowChoreographer.setPaused(true)
        var line = input.readLine()?.trim()
        // The app starts with the first command: from the link of an `open`, else from the launcher
        if (line?.startsWith("open ") != true) {
            val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val info = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
            launch(main.setClassName(info.packageName, info.name))
            out.println("launched ${top.javaClass.simpleName}" + sync().orEmpty()) // and what it started (the onboarding)
        }
        while (line != null && line != "quit") {
            if (line.isNotEmpty()) {
                val answer = try { command(line) } catch (e: Exception) { "error: $e" }
                if (stack.isNotEmpty()) settle()
                out.println(answer + sync().orEmpty())
                out.flush()
                if (stack.isEmpty()) break // the app closed, or a link opened outside it
            }
            line = input.readLine()?.trim()
        }
    }

    private fun command(line: String): String {
        val verb = line.substringBefore(' ')
        val arg = line.substringAfter(' ', "")
        return when (verb) {
            "tap" -> {
                var all = reachable()
                // a text that is only part of another may still be on its way (a button that loads)
                for (i in 1..20) {
                    if (all.none { it.text.contains(arg, true) } || all.any { it.text == arg }) break
                    Thread.sleep(50)
                    settle()
                    all = reachable()
                }
                val item = all.firstOrNull { it.text == arg } ?: all.firstOrNull { it.text.contains(arg, true) }
                    ?: return "not found: $arg"
                item.click?.invoke() ?: return "not clickable: ${item.text}"
                "tapped ${item.text}"
            }
            "type" -> {
                val fields = windows().reversed().flatMap { items(it) }.filter { it.edit != null }
                val field = fields.firstOrNull { it.focused } ?: fields.firstOrNull() ?: return "no field"
                field.edit!!(arg)
                "typed $arg"
            }
            "back" -> {
                // the picker or question on top closes without an answer
                if (outside != null) { reply(Activity.RESULT_CANCELED, null); return "back (cancelled)" }
                val a = top
                // a dialog or pop-up above the activity (the photo viewer) gets the key, as on a phone
                val dialog = windows().drop(1).lastOrNull()
                if (dialog != null) listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { dialog.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
                else if (a is ComponentActivity) a.onBackPressedDispatcher.onBackPressed() else @Suppress("DEPRECATION") a.onBackPressed()
                "back"
            }
            "wait" -> {
                // counted in real time: the app's clock runs with the frames
                repeat(200) {
                    if ((windows().flatMap { items(it) } + system()).any { it.text.contains(arg, true) }) return "shown $arg"
                    Thread.sleep(50)
                    settle()
                    sync()
                }
                "not shown: $arg"
            }
            "screen" -> (windows().flatMap { w -> items(w).filter { it.text.isNotBlank() }.sortedWith(compareBy({ it.y }, { it.x })) } + system())
                .joinToString("\n") { it.text }.ifEmpty { "(nothing)" }
            "open" -> {
                // as another app hands a link on; the package manager picks who takes it (sync)
                app.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                "opened $arg"
            }
            "choose" -> {
                if (outside == null || question != null) return "nothing asks for a file"
                val file = File(arg).takeIf { it.isFile } ?: return "no such file: $arg"
                reply(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file.absoluteFile)))
                "chose ${file.path}"
            }
            "shot" -> {
                val file = File(arg.ifEmpty { "screen.png" })
                file.absoluteFile.parentFile?.mkdirs()
                file.outputStream().use { shot().compress(Bitmap.CompressFormat.PNG, 100, it) }
                "saved ${file.path}"
            }
            "pick" -> pick(arg.split(' ').filter { it.isNotEmpty() })
            "map" -> map(arg.split(' ').filter { it.isNotEmpty() })
            "start" -> start(arg)
            "touch", "drag" -> {
                val p = arg.split(' ').filter { it.isNotEmpty() }.mapNotNull { it.toFloatOrNull() }
                if (p.size != (if (verb == "touch") 2 else 4)) return if (verb == "touch") "touch <x> <y>" else "drag <x1> <y1> <x2> <y2>"
                finger(p[0], p[1], p.getOrElse(2) { p[0] }, p.getOrElse(3) { p[1] }) ?: ((if (verb == "touch") "touched " else "dragged ") + p.joinToString(" ") { it.toInt().toString() })
            }
            "network" -> network(app, arg)
            else -> "unknown command: $verb (tap, type, back, wait, screen, open, choose, shot, pick, map, start, touch, drag, network, quit)"
        }
    }

    /**
     * A finger pressed at ([x1], [y1]), moved in steps to ([x2], [y2]) and lifted there (a touch where the two are one),
     * in the screen's pixels as a `shot` shows them. The topmost window there takes it, or a modal one above (a dialog,
     * which a touch outside it may close), as on a phone. Null when it was delivered.
     */
    private fun finger(x1: Float, y1: Float, x2: Float, y2: Float): String? {
        if (question != null) return "the system asks first: tap Allow or tap Don't allow"
        val screen = app.resources.displayMetrics.let { Rect(0, 0, it.widthPixels, it.heightPixels) }
        if (!screen.contains(x1.toInt(), y1.toInt()) || !screen.contains(x2.toInt(), y2.toInt())) return "off the screen (${screen.width()} x ${screen.height()})"
        fun at(w: View) = IntArray(2).also { w.getLocationOnScreen(it) }
        val window = windows().reversed().firstOrNull { w ->
            val xy = at(w)
            Rect(xy[0], xy[1], xy[0] + w.width, xy[1] + w.height).contains(x1.toInt(), y1.toInt()) ||
                (w.layoutParams as? WindowManager.LayoutParams)?.flags?.and(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0
        } ?: return "nothing there"
        val xy = at(window)
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, y: Float) =
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x - xy[0], y - xy[1], 0))
        send(MotionEvent.ACTION_DOWN, x1, y1)
        val steps = if (x1 == x2 && y1 == y2) 0 else 20
        settle(if (steps == 0) 5 else 1) // a touch is lifted before it becomes a long press
        for (i in 1..steps) {
            send(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps)
            settle(1)
        }
        send(MotionEvent.ACTION_UP, x2, y2)
        return null
    }

    /** The map on screen: the first map view shown in the top windows. */
    private fun mapView(): MapView? {
        fun find(v: View): MapView? = (v as? MapView)?.takeIf { it.isShown } ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return windows().reversed().firstNotNullOfOrNull(::find)
    }

    /** A finger on objects of a map layer: the layer manager bound to the map on screen looks them up and reports them to the app. */
    private fun pick(words: List<String>): String {
        val map = mapView() ?: return "no map shown"
        val manager = map.layers.filterIsInstance<MapLayerManagerStandIn.Touch>().firstOrNull()?.manager ?: return "no layers on this map"
        // the map's layers draw their data as it comes in, and a finger waits for its object to show
        var answer = manager.pick(words.firstOrNull().orEmpty(), words.drop(1))
        for (i in 1..40) {
            if (!answer.startsWith(MapLayerManagerStandIn.NOT_ON_MAP)) break
            Thread.sleep(50)
            settle()
            answer = manager.pick(words.first(), words.drop(1))
        }
        return answer
    }

    /** A finger on the empty map at LV95 metres: `tap` or `press` (a long press). */
    private fun map(words: List<String>): String {
        val map = mapView() ?: return "no map shown"
        val at = Coord(CoordinateSystemIdentifiers.EPSG2056(), words.getOrNull(1)?.toDoubleOrNull() ?: return "map tap|press <e> <n>",
            words.getOrNull(2)?.toDoubleOrNull() ?: return "map tap|press <e> <n>", 0.0)
        val taken = when (words[0]) {
            "tap" -> map.click(at)
            "press" -> map.longPress(at)
            else -> return "map tap|press <e> <n>"
        }
        return "map ${words[0]} ${at.x.toLong()} ${at.y.toLong()}" + if (taken) "" else " (nothing took it)"
    }

    /**
     * Starts an activity as the shell does (`am start -n [package/]class`): the package manager
     * resolves it, and only an exported activity of the app starts, on top of the stack.
     */
    private fun start(name: String): String {
        val component = ComponentName.unflattenFromString(name) ?: ComponentName(app.packageName, name)
        if (component.packageName != app.packageName) return "not an activity of the app: $name"
        val intent = Intent(Intent.ACTION_MAIN).setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo ?: return "no such activity: $name"
        if (!info.exported) return "not exported: $name"
        launch(intent)
        return "started ${top.javaClass.simpleName}"
    }

    private fun launch(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val below = stack.lastOrNull()?.pause()
        stack += Robolectric.buildActivity(cls, intent).setup()
        below?.stop()
        settle()
        applyInsets()
        settle()
    }

    /**
     * A phone lays its window out under a status bar with a camera cutout and sends their insets
     * down the views (Robolectric's window has none, so its insets end at the first view that fits
     * them).
     */
    private fun applyInsets() {
        val decor = top.window.decorView
        val bar = (24 * app.resources.displayMetrics.density).toInt()
        val middle = app.resources.displayMetrics.widthPixels / 2
        decor.dispatchApplyWindowInsets(WindowInsets.Builder()
            .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, bar, 0, 0))
            .setDisplayCutout(DisplayCutout(Insets.of(0, bar, 0, 0), null, Rect(middle - bar / 2, 0, middle + bar / 2, bar), null, null))
            .build())
    }

    /** Follows activities that were started or finished; says where we are now if that changed. */
    private fun sync(): String? {
        var note: String? = null
        while (true) {
            // A service the app started runs, as Android would run it; one that stopped itself goes
            services.entries.removeIf { (_, c) -> shadowOf(c.get()).isStoppedBySelf.also { if (it) c.destroy() } }
            val service = shadowOf(app).nextStartedService
            if (service != null) {
                val name = service.component!!.className
                @Suppress("UNCHECKED_CAST")
                services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, service).create() }
                    .withIntent(service).startCommand(0, ++startId)
                continue
            }
            val started = shadowOf(app).nextStartedActivity
            val finished = stack.firstOrNull { it.get().isFinishing }
            when {
                started != null -> {
                    val info = started.resolveActivityInfo(app.packageManager, 0)
                    if (info == null || info.packageName != app.packageName) {
                        // one started for a result (a picker, a permission) waits for its answer, unless the browser handed back
                        val asker = stack.lastOrNull()?.get()
                        val forResult = asker != null && generateSequence { shadowOf(asker).nextStartedActivityForResult }.any { it.intent.filterEquals(started) }
                        note = browse(started) ?: " (opened outside the app: $started${shared(started)})".also { if (forResult) outside = asker!! to started }
                        if (forResult) question?.let { note = ask(it) }
                        continue
                    }
                    // CLEAR_TOP, or a single-task activity, brings the one already in the stack back with the new intent
                    val existing = stack.lastOrNull { it.get().javaClass.name == info.name }
                        ?.takeIf { started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK }
                    if (existing == null) {
                        launch(Intent(started).setClassName(app.packageName, info.name))
                        origins[stack.last()] = started
                    } else if (existing === stack.last()) {
                        existing.newIntent(started)
                    } else {
                        stack.last().pause().stop()
                        while (stack.last() !== existing) origins.remove(stack.removeLast().destroy())
                        existing.newIntent(started).restart().resume()
                    }
                }
                finished != null && finished === stack.last() -> {
                    stack.remove(finished.pause().stop().destroy())
                    val origin = origins.remove(finished)
                    val below = stack.lastOrNull()
                    if (origin != null && below != null) {
                        shadowOf(below.get()).receiveResult(origin, shadowOf(finished.get()).resultCode, shadowOf(finished.get()).resultIntent)
                    }
                    below?.restart()?.resume()
                }
                finished != null -> stack.remove(finished.destroy())
                else -> return note
            }
            note = if (stack.isEmpty()) " (app closed)" else " (now ${top.javaClass.simpleName})"
            if (stack.isNotEmpty()) settle()
        }
    }

    /** What a share sheet shows of a chooser: the action and text of the intent it hands on. */
    private fun shared(chooser: Intent) =
        chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.let { " ${it.action} ${it.getStringExtra(Intent.EXTRA_TEXT)}" }.orEmpty()

    /**
     * The browser at work: fetches a link to 127.0.0.1 and follows its redirects; one back to a
     * non-web scheme (the sign-in's redirect URI) is opened as a browser would, so the app gets it.
     * Null when the browser just shows a page.
     */
    private fun browse(intent: Intent): String? {
        var url = intent.data?.takeIf { intent.action == Intent.ACTION_VIEW && it.host == "127.0.0.1" }?.toString() ?: return null
        repeat(10) {
            val c = URL(url).openConnection() as HttpURLConnection
            c.instanceFollowRedirects = false
            val location = c.getHeaderField("Location").also { c.disconnect() } ?: return null
            val next = Uri.parse(location)
            if (next.scheme != null && next.scheme != "http" && next.scheme != "https") {
                app.startActivity(Intent(Intent.ACTION_VIEW, next).addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                return " (browser: $url -> $location)"
            }
            url = URL(URL(url), location).toString()
        }
        return null
    }

    /** Runs the main looper and lets Compose recompose, lay out and draw [frames] frames (half a second). */
    private fun settle(frames: Int = 30) = repeat(frames) {
        try {
            shadowOf(Looper.getMainLooper()).idle()
        } catch (e: NullPointerException) {
            // Activity.recreate(): Robolectric gives the new window focus before any frame has
            // attached it (frames wait on the clock here); a phone draws that frame first
            val recreated = stack.lastOrNull { it.get().window.decorView.viewRootImpl == null } ?: throw e
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            recreated.windowFocusChanged(true).topActivityResumed(true)
            applyInsets()
        }
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        windows().forEach(::layOut)
    }

    /** A phone's next frame lays out what Compose changed; no frame is drawn here, so do it. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun layOut(v: View) {
        if (v is ViewRootForTest && v.hasPendingMeasureOrLayout) v.measureAndLayoutForTest()
        if (v is ViewGroup) for (i in 0 until v.childCount) layOut(v.getChildAt(i))
    }

    /** Root views shown: the top activity's window first, then dialogs and pop-ups above it. */
    private fun windows(): List<View> {
        val hidden = stack.dropLast(1).map { it.get().window.decorView }
        val others = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown && it !in hidden }
        return listOf(top.window.decorView) + others.filter { it !== top.window.decorView }
    }

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun items(root: View): List<Item> {
        val out = ArrayList<Item>()
        fun walk(v: View, click: (() -> Unit)?) {
            // what lies outside the window (slid off the screen) is not seen
            if (!v.isShown || !v.getGlobalVisibleRect(Rect())) return
            val xy = IntArray(2).also { v.getLocationOnScreen(it) }
            val own = if (v.isClickable) ({ v.performClick(); Unit }) else click
            val c = own ?: { v.performClick(); Unit }
            fun add(s: CharSequence?) { if (s != null) out += Item(s.toString(), xy[0].toFloat(), xy[1].toFloat(), c) }
            add(v.contentDescription)
            if (v is EditText) out += Item(v.text.toString(), xy[0].toFloat(), xy[1].toFloat(), c, { v.append(it) }, v.isFocused)
            else if (v is TextView) add(v.text)
            // Compose lays out what changed only when it draws, which nothing does here
            if (v is ViewRootForTest) node(v, v.also { it.measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode, out)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), own)
        }
        walk(root, null)
        return out
    }

    /** The system's permission question; one for a permission that the manifest doesn't name is refused at once, as on a phone. */
    private fun ask(names: Array<String>): String {
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        if (names.all { it in declared }) return " (asks: ${system().first().text})"
        allow(names, false)
        return " (refused: not in the manifest)"
    }

    /** The user's answer to the permission question: the permissions are granted or denied, and the result goes back. */
    private fun allow(names: Array<String>, allow: Boolean) {
        if (allow) shadowOf(app).grantPermissions(*names) else shadowOf(app).denyPermissions(*names)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        reply(Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { result }))
    }

    /** Hands the answer to the request from outside the app back to the activity that asked, as Android does. */
    private fun reply(resultCode: Int, data: Intent?) {
        val (a, request) = outside ?: return
        outside = null
        shadowOf(a).receiveResult(request, resultCode, data)
    }

    /** What a finger reaches, topmost first: the system's question alone while it is asked, else the app's windows and the shade. */
    private fun reachable() = (if (question == null) windows().reversed().flatMap { items(it) } else emptyList()) + system()

    /** What the phone itself shows above the app: the permission question while one is asked, else the app's notifications. */
    private fun system(): List<Item> {
        val names = question ?: return shade()
        val what = names.joinToString(", ") { it.substringAfterLast('.').lowercase().replace('_', ' ') }
        return listOf(Item("Allow ${app.applicationInfo.loadLabel(app.packageManager)} to $what?", 0f, 0f, null),
            Item("Allow", 0f, 0f, { allow(names, true) }), Item("Don't allow", 0f, 0f, { allow(names, false) }))
    }

    /** The notification shade: the app's posted notifications (title, text, actions; a tap fires an action), if it may post them. */
    private fun shade(): List<Item> {
        if (app.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return emptyList()
        return app.getSystemService(NotificationManager::class.java)!!.activeNotifications.flatMap { posted ->
            val n = posted.notification
            listOfNotNull(n.extras.getCharSequence(Notification.EXTRA_TITLE), n.extras.getCharSequence(Notification.EXTRA_TEXT)).map { Item(it.toString(), 0f, 0f, null) } +
                n.actions.orEmpty().map { a -> Item(a.title.toString(), 0f, 0f, { a.actionIntent.send() }) }
        }
    }

    /** A finger on a Compose node: a press and a release at its centre. */
    private fun node(root: View, n: SemanticsNode, out: MutableList<Item>) {
        if (!n.layoutInfo.isPlaced || n.config.contains(SemanticsProperties.InvisibleToUser)) return
        val center by lazy { reveal(root, n); n.boundsInRoot.center }
        val c = {
            val t = SystemClock.uptimeMillis()
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, center.x, center.y, 0))
            settle(5) // a tap, not a long press
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, center.x, center.y, 0))
            Unit
        }
        val p = n.positionOnScreen
        fun add(s: String) { out += Item(s, p.x, p.y, c) }
        n.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach(::add)
        n.config.getOrNull(SemanticsProperties.Text)?.forEach { add(it.text) }
        val setText = n.config.getOrNull(SemanticsActions.SetText)?.action
        if (setText != null) {
            val now = n.config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty()
            val focused = n.config.getOrNull(SemanticsProperties.Focused) == true
            out += Item(now, p.x, p.y, c, { setText(AnnotatedString(now + it)) }, focused)
        }
        n.children.forEach { node(root, it, out) }
    }

    /** A finger first swipes the scrolling parents of [n] until it is in their view (it may lie below the fold). */
    private fun reveal(root: View, n: SemanticsNode) {
        for (p in generateSequence(n.parent) { it.parent }.filter { it.config.contains(SemanticsActions.ScrollBy) }) repeat(3) {
            val top = n.positionInRoot.y
            val by = maxOf(0f, top + n.size.height - p.boundsInRoot.bottom) + minOf(0f, top - p.boundsInRoot.top)
            if (by == 0f) return@repeat
            // against the way the list moves, past the touch slop, and still before lifting (no fling)
            val x = p.boundsInRoot.center.x
            val y = p.boundsInRoot.center.y
            val slop = ViewConfiguration.get(root.context).scaledTouchSlop * Math.signum(by)
            val t = SystemClock.uptimeMillis()
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
            for (i in 1..10) root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, MotionEvent.ACTION_MOVE, x, y - slop - by * i / 10, 0))
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - slop - by, 0))
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 520, MotionEvent.ACTION_UP, x, y - slop - by, 0))
            settle()
        }
    }

    /** Draws every shown window into one bitmap the size of the screen. */
    private fun shot(): Bitmap {
        val decor = top.window.decorView
        if (decor.width == 0) {
            val m = app.resources.displayMetrics
            decor.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY))
            decor.layout(0, 0, m.widthPixels, m.heightPixels)
        }
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (w in windows()) {
            val xy = IntArray(2).also { w.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(xy[0].toFloat(), xy[1].toFloat())
            w.draw(canvas)
            canvas.restore()
        }
        return bitmap
    }

    companion object {
        private const val BROWSER = "device.browser"

        /** The phone's storage: the app's files on mounted storage with room to spare (Robolectric's has none). */
        fun installStorage(context: Context) {
            val files = context.getExternalFilesDir(null)!!
            ShadowEnvironment.setExternalStorageState(files, Environment.MEDIA_MOUNTED)
            ShadowStatFs.registerStats(files, 1_000_000, 500_000, 500_000) // blocks of 4 kB: 2 GB free
        }

        /** The phone's network at start: mobile data with internet, as a phone's (Robolectric's names no capabilities). */
        fun installNetwork(context: Context) { network(context, "mobile") }

        /**
         * The phone's network: `wifi` or `mobile`, with internet, or `none`. As Android reports it to the app's network
         * callbacks, the network it comes on is available with its capabilities, then the one it leaves is lost.
         */
        fun network(context: Context, kind: String): String {
            val transport = mapOf("wifi" to NetworkCapabilities.TRANSPORT_WIFI, "mobile" to NetworkCapabilities.TRANSPORT_CELLULAR)[kind]
            if (transport == null && kind != "none") return "network wifi|mobile|none"
            val cm = context.getSystemService(ConnectivityManager::class.java)!!
            val old = cm.activeNetwork
            val leaving = old?.let { cm.getNetworkCapabilities(it) }
            // Android tells a callback of the networks there are when it registers, Robolectric only of later changes
            if (old != null && leaving != null) shadowOf(cm).setNetworkCapabilities(old, leaving)
            val type = if (transport == NetworkCapabilities.TRANSPORT_WIFI) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE
            shadowOf(cm).setActiveNetworkInfo(transport?.let { ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED) })
            val new = cm.activeNetwork
            if (new != null) shadowOf(cm).setNetworkCapabilities(new, ShadowNetworkCapabilities.newInstance().also { c ->
                shadowOf(c).addTransportType(transport!!)
                listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED).forEach { shadowOf(c).addCapability(it) }
            })
            // the network left behind has no internet any more
            if (old != null && old != new && leaving != null) {
                shadowOf(cm).setNetworkCapabilities(old, NetworkCapabilities(leaving).also { shadowOf(it).removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
            }
            return "network $kind"
        }

        /** A browser, so that the app finds one to open web pages and the sign-in page with (from TestSacApplication). */
        fun installBrowser(context: Context) {
            val pm = shadowOf(context.packageManager)
            pm.installPackage(PackageInfo().apply {
                packageName = BROWSER
                versionName = "1"
                signatures = arrayOf(Signature("00"))
                applicationInfo = ApplicationInfo().apply { packageName = BROWSER }
            })
            val browser = ComponentName(BROWSER, "$BROWSER.Browser")
            pm.addActivityIfNotPresent(browser)
            pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addCategory(Intent.CATEGORY_BROWSABLE)
                addDataScheme("http")
                addDataScheme("https")
            })
        }
    }
}
