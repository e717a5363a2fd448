/*
 * Walk-throughs of rooms reached from home. A viewer opens a room's card from a banner that links
 * the room. A host goes live from "my rooms" and ends it, renames a room in its settings, sees the
 * server's backgrounds on the create screen and is offered an end to a live left on. myRoom seeds
 * a room owned by the signed-in user with no live, while hostLive seeds a room with a live on. The
 * tests drive the screens by text and id, then check the server's state, a toast or the text
 * shown.
 */
package app.lanravel.real.ui.livehome

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.EditText
import app.lanravel.real.R
import app.lanravel.real.ui.base.FragmentContainerActivity
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.splash.WalkTestBase
import com.alibaba.fastjson.JSONObject
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.ResourceRoutes

/**
 * Rooms from home's live tab: a room's card opened by a link to the room, the host's rooms (going
 * live, ending the live, the room's settings), the backgrounds of the create screen, and the live
 * that home finds still on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class LiveRoomsTest : WalkTestBase() {
    /** A room of mine called [name], with no live on. */
    private fun myRoom(name: String) = synchronized(server.state) {
        // The room is keyed and identified as "room-<name>" with code 100001. It is owned by me,
        // so it appears under my rooms.
        server.state.rooms["room-$name"] = JSONObject(mapOf(
            "uuid" to "room-$name", "code" to "100001", "name" to name, "user_uuid" to me["uuid"], "cover_uuid" to "cover-1",
        ))
    }

    @Test
    fun aBannerLinkingARoomOpensTheRoomsCard() {
        signIn("Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        // This banner's link names a room uuid under live_rooms rather than a live, so the tap
        // opens the room's card instead of starting a live.
        server.state.liveBanners += JSONObject(mapOf(
            "live_category" to "recommend", "image_uuid" to "banner-1",
            "action" to mapOf("title" to "Tonight", "url" to "tiantongreal://live_rooms/room-Moonlight"),
        ))
        val home = home()
        tap(home, R.id.banner_view)
        // The card holds what the server says of the room: its code, and its live to enter.
        shown(home, "房间ID ${server.state.rooms.getValue("room-Moonlight")["code"]}")
        screenshot(home)
        tap(home, "立即进房")
        // Each poll consumes one started intent. The wait ends only once an intent carries this
        // live's uuid as bundle_uuid.
        idleUntil("the room's live opened") { shadowOf(app).nextStartedActivity?.getStringExtra("bundle_uuid") == live }
    }

    @Test
    fun theHostGoesLiveFromMyRoomsAndEndsTheLiveThere() {
        // is_verified is set on the server's record for this mobile number before signing in and
        // opening home.
        server.state.userByMobile("13800000000")["is_verified"] = true
        signIn("Hosta")
        myRoom("Moonlight")
        // Granting audio recording up front keeps a permission prompt from interrupting the
        // go-live flow.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val home = home()
        tap(home, app.getString(R.string.live_room_go_live))
        // A mic seat is picked by its label before the live is started.
        tap(home, "3号麦")
        tap(home, app.getString(R.string.live_launch_start))
        // Back on my rooms, the room's live is on: ending it asks first.
        tap(home, app.getString(R.string.dissolve_live))
        shown(home, "确认结束该场直播？")
        screenshot(home)
        tap(home, "结束")
        // single() also requires exactly one live on the server, the one just started.
        idleUntil("the live ended") { synchronized(server.state) { server.state.lives.values.single()["status"] == "ended" } }
        waitForToast("直播已结束")
        shown(home, app.getString(R.string.live_room_go_live))
    }

    @Test
    fun theRoomsSettingsRenameIt() {
        signIn("Hosta")
        myRoom("Moonlight")
        val home = home()
        tap(home, app.getString(R.string.live_room_settings))
        val settings = next(FragmentContainerActivity::class.java)
        shown<EditText>(settings, R.id.edit_text).setText("Sunrise")
        tap(settings, "确认修改")
        result(settings, home)
        shown(home, "Sunrise")
        // The rename is stored under the room's original key; only its name changes.
        assertEquals("Sunrise", server.state.rooms.getValue("room-Moonlight")["name"])
    }

    @Test
    fun theCreateScreenOffersTheServersBackgrounds() {
        signIn("Hosta")
        // The server's backgrounds, images on its image host.
        server.state.liveBackgroundImages += listOf("Starry" to Color.BLUE, "Sea" to Color.CYAN).map { (name, color) ->
            val png = ByteArrayOutputStream().also { Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val entry = JSONObject(mapOf("uuid" to "bg-$name", "width" to 60, "height" to 120))
            server.state.uploads["bg-$name"] = ResourceRoutes.Upload(entry, png.toByteArray(), "image/png", me.getString("uuid"), "live_background")
            JSONObject(mapOf("name" to name, "image_uuid" to "bg-$name"))
        }
        val home = home()
        tap(home, R.id.create_view)
        val create = next(FragmentContainerActivity::class.java)
        shown(create, "Starry")
        waitForImage { create.findViewById(R.id.recycler_view) }
        tap(create, "Sea")
        screenshot(create)
    }

    @Test
    fun homeOffersToEndTheLiveLeftOn() {
        signIn("Hosta")
        // Passing my uuid makes the live mine. Home, finding it still on at launch, shows the
        // interrupt prompt.
        val live = hostLive(server, "Hosta", "Moonlight", me.getString("uuid"))
        val home = home()
        shown(home, app.getString(R.string.live_interrupt_title))
        screenshot(home)
        tap(home, app.getString(R.string.dissolve_live))
        // getValue throws if the live has been removed, so the wait needs the live to remain with
        // status "ended".
        idleUntil("the live ended") { synchronized(server.state) { server.state.lives.getValue(live)["status"] == "ended" } }
        waitForToast("房间已解散")
    }
}
