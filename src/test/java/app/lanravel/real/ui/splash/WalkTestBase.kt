package app.lanravel.real.ui.splash

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.TextView
import app.lanravel.real.ui.SocialTestBase
import app.lanravel.real.ui.home.HomeContainerActivity
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Walks screens as a user does: builds what the app starts, taps the shown view that reads a text,
 * and draws each screen to target/start/<test class>/<n>-<screen>.png (test classes run side by
 * side). The main looper is idled with a time limit, so a screen that keeps it busy (one that
 * refuses to draw) fails the test instead of hanging it.
 */
abstract class WalkTestBase : SocialTestBase() {
    /** Runs [block], which idles the main looper; past the time limit the looper fails it. */
    fun <T> limited(what: String, block: () -> T): T {
        val done = CountDownLatch(1)
        thread(isDaemon = true) {
            if (!done.await(20, TimeUnit.SECONDS)) {
                Handler.createAsync(Looper.getMainLooper()).postAtFrontOfQueue {
                    throw AssertionError("$what keeps the main looper busy")
                }
            }
        }
        try {
            return block()
        } finally {
            done.countDown()
        }
    }

    fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            limited(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            Thread.sleep(20)
        }
    }

    private val controllers = HashMap<Activity, ActivityController<*>>()

    /** Builds [type] from [intent] as the system would, and draws it (once it shows [showing]). */
    fun <A : Activity> launch(type: Class<A>, intent: Intent? = null, showing: String? = null): A {
        val controller = limited(type.simpleName) { Robolectric.buildActivity(type, intent).setup() }
        val activity = controller.get()
        controllers[activity] = controller
        idleUntil("${type.simpleName} drawn") { activity.window.decorView.width > 0 }
        showing?.let { shown(activity, it) }
        screenshot(activity)
        return activity
    }

    /** The system's back; an activity that finishes on it is paused, stopped and destroyed. */
    fun back(activity: Activity) {
        limited("back") { (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed() }
        if (activity.isFinishing) limited("closing") { controllers.remove(activity)?.pause()?.stop()?.destroy() }
    }

    /** Builds the activity the app started last, which must be a [type], drawn once it shows [showing]. */
    fun <A : Activity> next(type: Class<A>, showing: String? = null): A {
        var intent: Intent? = null
        idleUntil("${type.simpleName} to start") { intent = shadowOf(app).nextStartedActivity; intent != null }
        assertEquals(type.name, intent!!.component!!.className)
        return launch(type, intent, showing)
    }

    /** Once [child] finishes, hands its result to [parent], which started it for a result; returns the code. */
    fun result(child: Activity, parent: Activity): Int {
        idleUntil("${child.javaClass.simpleName} to finish") { child.isFinishing }
        val result = shadowOf(child)
        limited("the result") { shadowOf(parent).receiveResult(child.intent, result.resultCode, result.resultIntent) }
        limited("closing") { controllers.remove(child)?.pause()?.stop()?.destroy() }
        return result.resultCode
    }

    /** Home, as the launcher opens it for a signed-in user. */
    fun home(): HomeContainerActivity = launch(HomeContainerActivity::class.java, HomeContainerActivity.createIntent(app))

    /** Waits until the shown view reading [text] stands still: a pager slides as frames are drawn (a screenshot draws one). */
    fun still(activity: Activity, text: String) {
        var at = listOf<Int>()
        idleUntil("\"$text\" standing still") {
            screenshot(activity)
            val now = IntArray(2).also { shown(activity, text).getLocationInWindow(it) }.toList()
            (now == at).also { at = now }
        }
    }

    /** Draws the activity's window, and each dialog or popup over it, to target/start/. */
    fun screenshot(activity: Activity) {
        shot++
        windows(activity).forEachIndexed { i, view ->
            val window = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(window))
            // Over black, as a display shows where the window leaves a hole (a video surface's, here).
            val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).apply { drawColor(android.graphics.Color.BLACK); drawBitmap(window, 0f, 0f, null) }
            val file = File("target/start/${javaClass.simpleName}/$shot-${activity.javaClass.simpleName}${if (i > 0) "-$i" else ""}.png")
            file.parentFile!!.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /** Waits for the shown text view that reads [text] (a dialog's before the screen's beneath it). */
    fun shown(activity: Activity, text: String): TextView {
        fun find() = windows(activity).reversed().firstNotNullOfOrNull { root -> shownTexts(root).firstOrNull { it.text.toString() == text } }
        val end = System.currentTimeMillis() + 5_000
        while (find() == null && System.currentTimeMillis() < end) {
            limited("\"$text\"") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        }
        return find() ?: throw AssertionError("no \"$text\" on screen: ${windows(activity).flatMap { shownTexts(it) }.map { it.text }}")
    }

    /** A second passes between taps, as a user's do (some buttons ignore a tap that follows too fast). */
    private fun pace() = limited("a second") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    /** Taps the shown view that reads [text] (or the row that holds it). */
    fun tap(activity: Activity, text: String) = touch(shown(activity, text))

    /** Taps the view [id] of [activity] once it is shown. */
    fun tap(activity: Activity, id: Int) = touch(shown<View>(activity, id))

    /** A finger's tap on the middle of [view]: its window decides which view takes it. */
    fun touch(view: View) {
        pace()
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
            limited("a tap") { view.rootView.dispatchTouchEvent(event) }
            event.recycle()
        }
        limited("a tap") { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The activity's window, then the dialogs and popups it shows over it, topmost last. */
    fun windows(activity: Activity): List<View> {
        val global = WindowManagerGlobal.getInstance()
        return listOf(activity.window.decorView) + global.viewRootNames.map { global.getRootView(it) }.filter {
            var context = it.context
            while (context is ContextWrapper && context !== activity) context = context.baseContext
            context === activity && it !== activity.window.decorView
        }
    }

    fun shownTexts(view: View): List<TextView> = texts(view).filter { it.isShown && it.width > 0 && it.height > 0 }

    private companion object {
        /** Screens drawn so far, across the tests. */
        var shot = 0
    }
}
