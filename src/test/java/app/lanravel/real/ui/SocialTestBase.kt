package app.lanravel.real.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.config.CacheDirectories
import app.lanravel.real.network.api.AccountSessionsApi
import app.lanravel.real.ui.base.DeepLinkActivity
import app.lanravel.real.ui.base.FragmentContainerActivity
import app.lanravel.real.ui.home.HomeContainerActivity
import app.lanravel.real.ui.live.LiveFixtures
import app.util.FragmentLauncher
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import privacy.PrivacyConfirm
import standin.StandInServer

/**
 * Signs a user in against the stand-in server, adds other users, starts what the app starts and
 * waits for what the screen shows.
 */
abstract class SocialTestBase {
    val server: StandInServer = StandInServer.start()
    val app get() = RuntimeEnvironment.getApplication()
    lateinit var me: JSONObject

    fun signIn(name: String = "Me") = runBlocking {
        val mobile = "13800000000"
        me = server.state.userByMobile(mobile).also { it["name"] = name }
        PrivacyConfirm.confirmPrivacy()
        AccountSessionsApi.checkSession(mobile).single()
        AccountSessionsApi.loginMobileSms(mobile, server.state.sentSmsCodes.getValue(mobile)).single()
    }

    fun addUser(name: String): JSONObject = synchronized(server.state) {
        server.state.userByMobile("139" + (10000000 + server.state.users.size)).also { it["name"] = name }
    }

    /** Builds the activity that the app last started, as the system would. */
    fun <A : Activity> startNext(): A {
        val intent: Intent = shadowOf(app).nextStartedActivity ?: error("no activity started")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The home opened last by [openHomeTab], to pause and resume it as the system would. */
    lateinit var homeController: org.robolectric.android.controller.ActivityController<HomeContainerActivity>

    /** Opens home and taps its tab [label], waiting until the tab's [screen] shows. */
    fun openHomeTab(label: String, screen: Class<*>): Activity {
        homeController = Robolectric.buildActivity(HomeContainerActivity::class.java).setup()
        val home = homeController.get()
        waitFor("the tab $label") { texts(home.window.decorView).firstOrNull { it.isShown && it.text.toString() == label } }
        LiveFixtures.tap(home.window.decorView, label)
        waitFor("the $label tab's screen") {
            home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .firstOrNull { screen.isInstance(it) && it.isResumed && it.requireView().isShown }
        }
        return home
    }

    /**
     * Opens the deep link [uri] as the system would, and builds the [A] it starts (a login prompt
     * that an earlier test's late request brings up is passed over).
     */
    inline fun <reified A : Activity> openLink(uri: String): A {
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri))).setup()
        val intent = waitFor("${A::class.java.simpleName} started") {
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == A::class.java.name }
        }
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    /** Opens [fragment] in the app's fragment container, as FragmentLauncher does. */
    fun openInContainer(fragment: Class<*>, arguments: android.os.Bundle? = null): Activity =
        Robolectric.buildActivity(FragmentContainerActivity::class.java,
            FragmentLauncher.createIntent(app, fragment.name, null, arguments)).setup().get()

    /** Idles the main looper until [value] gives non-null, or fails after a few seconds. */
    fun <T> waitFor(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 8000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        error("timed out waiting for $what")
    }

    /** Waits until the view [id] of [activity] is shown with a size, as a user sees it. */
    fun <V : View> shown(activity: Activity, id: Int): V = waitFor("view ${app.resources.getResourceEntryName(id)} shown") {
        activity.findViewById<V>(id)?.takeIf { it.isShown && it.width > 0 && it.height > 0 }
    }

    /** Waits until an image view under [root] is shown with its image drawn. */
    fun waitForImage(root: () -> View): View = waitFor("an image drawn") {
        fun drawn(view: View): View? = when (view) {
            is com.facebook.drawee.view.DraweeView<*> -> view.takeIf { it.isShown && it.hasHierarchy() && it.hierarchy.topLevelDrawable != null && (it.hierarchy as? com.facebook.drawee.generic.GenericDraweeHierarchy)?.hasImage() == true }
            is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { drawn(view.getChildAt(it)) }
            else -> null
        }
        drawn(root())
    }

    /**
     * Presses [button] of the record [panel] until [recording] shows, and releases it once the
     * device's recorder has written a clip of [durationMs] (none when null: too short to read).
     */
    fun holdToRecord(panel: View, button: View, recording: String, durationMs: Long?) {
        val x = button.left + button.width / 2f
        val y = button.top + button.height / 2f
        val from = System.currentTimeMillis()
        panel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        val dir = CacheDirectories.ExternalCache.AudioCache.RecordCache.getRecordDir()
        if (durationMs != null) (from..System.currentTimeMillis()).forEach { time ->
            val clip = java.io.File(dir, "record_$time.m4a").apply { writeBytes(ByteArray(64) { it.toByte() }) }
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(clip.absolutePath, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs.toString())
        }
        waitForText({ panel.rootView }, recording)
        panel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, x, y, 0))
    }

    /** Waits until the latest toast reads [text]. */
    fun waitForToast(text: String) = waitFor("toast \"$text\"") {
        org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.takeIf { it == text }
    }

    /** Waits until a shown text view of [root] (not a field being typed in) reads [text]. */
    fun waitForText(root: () -> View, text: String): TextView = waitFor("\"$text\" on screen") {
        texts(root()).firstOrNull { it !is android.widget.EditText && it.text.toString().contains(text) && it.isShown }
    }

    /** Draws [window] (an activity's or a dialog's) to target/screens/<name>.png (the test class needs native graphics). */
    fun screenshot(window: android.view.Window, name: String) = screenshot(window.decorView, name)

    fun screenshot(activity: Activity, name: String) = screenshot(activity.window, name)

    /** Draws a window's [view] to target/screens/<name>.png. */
    fun screenshot(view: View, name: String) {
        val bitmap = android.graphics.Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)
        // Images fade in from their first draw: draw once, let the fade run, then draw what shows.
        view.draw(android.graphics.Canvas(bitmap))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        view.draw(android.graphics.Canvas(bitmap))
        val file = java.io.File("target/screens/$name.png").also { it.parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
