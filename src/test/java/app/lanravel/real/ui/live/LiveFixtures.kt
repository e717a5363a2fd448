package app.lanravel.real.ui.live

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.lanravel.real.network.api.AccountSessionsApi
import app.lanravel.real.ui.live.streaming.LiveStreamingFragment
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * What the live tests share: a signed-in viewer, a live on the stand-in server, waiting while the
 * main looper runs, and the texts a screen shows.
 */
object LiveFixtures {
    /** Signs in as [name] (by SMS, as the app does) and returns the user's uuid. */
    fun signIn(server: StandInServer, name: String, mobile: String = "13800000000"): String = runBlocking {
        val uuid = synchronized(server.state) { server.state.userByMobile(mobile).also { it["name"] = name }.getString("uuid") }
        AccountSessionsApi.checkSession(mobile).single()
        AccountSessionsApi.loginMobileSms(mobile, server.state.sentSmsCodes.getValue(mobile)).single()
        uuid
    }

    /**
     * [hostName] (another user, or the one of [hostUuid]) is live in a room called [roomName];
     * returns the live's uuid.
     */
    fun hostLive(server: StandInServer, hostName: String, roomName: String, hostUuid: String? = null): String = synchronized(server.state) {
        val host = hostUuid?.let { server.state.users.getValue(it) }
            ?: server.state.userByMobile("139" + (10000000 + server.state.users.size)).also { it["name"] = hostName }
        val room = JSONObject(mapOf(
            "uuid" to "room-$roomName", "code" to (100000 + server.state.rooms.size).toString(), "name" to roomName, "user_uuid" to host["uuid"],
        ))
        val live = JSONObject(mapOf(
            "uuid" to "live-$roomName", "user_uuid" to host["uuid"], "from_room_uuid" to room["uuid"],
            "type" to "chat_room", "status" to "living", "start_time" to System.currentTimeMillis(),
        ))
        room["current_live_uuid"] = live["uuid"]
        server.state.rooms[room.getString("uuid")] = room
        server.state.lives[live.getString("uuid")] = live
        live.getString("uuid")
    }

    /** Opens the live's room as a card does, and waits until the room shows. */
    fun enter(liveUuid: String): LiveActivity {
        val intent = LiveActivity.createIntent(RuntimeEnvironment.getApplication(), liveUuid, null)
        val activity = Robolectric.buildActivity(LiveActivity::class.java, intent).setup().get()
        waitFor("the room") { activity.supportFragmentManager.fragments.any { it is LiveStreamingFragment && it.isResumed } }
        return activity
    }

    /**
     * Draws [window] (an activity's or a dialog's) into target/live/[name].png, to look at, when the
     * tests run with -Drobolectric.graphicsMode=NATIVE (one graphics mode for the whole run: libpag
     * loads once).
     */
    fun screenshot(window: android.view.Window, name: String) {
        if (System.getProperty("robolectric.graphicsMode") != "NATIVE") return
        val view = window.decorView
        val bitmap = android.graphics.Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
        val file = java.io.File("target/live/$name.png").also { it.parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Runs the main looper until [condition] holds; on timeout tells what [screen] shows. */
    fun waitFor(what: String, screen: View? = null, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what; shown: ${screen?.let(::texts)}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The texts of the shown TextViews under [view]. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the shown view whose text is [text] (a button before a title), or the list item holding it. */
    fun tap(root: View, text: String) {
        val found = find(root, text)
        var target = found.firstOrNull { it.isClickable } ?: found.firstOrNull()
            ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        while (!target.hasOnClickListeners() && target.parent is View) target = target.parent as View
        target.performClick()
    }

    private fun find(view: View, text: String): List<View> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view).filter { it.text.toString() == text }
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), text) }
        else -> emptyList()
    }
}
