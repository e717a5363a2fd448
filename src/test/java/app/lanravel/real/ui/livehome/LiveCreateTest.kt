/*
 * Exercises creating a room and going live from home under Robolectric with native graphics, so
 * the bitmap made in the test is real and the screenshots render. Screens started for a result are
 * caught from the activity's shadow and answered by hand: answer does this for the gallery and
 * crop screens. answerLater holds the create screen's intent, and its result is delivered only
 * after the room is made. The create screen is built from that intent as its own activity, since
 * Robolectric does not launch it. Each test ends on the server's rooms, lives, seats and uploads.
 */
package app.lanravel.real.ui.livehome

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.LiveFixtures.tap
import app.lanravel.real.ui.livehome.Screens.shown
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import app.lanravel.real.R
import app.lanravel.real.ui.base.FragmentContainerActivity
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.ui.home.HomeContainerActivity
import live.room.create.CreateRoomActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/**
 * Going live from home's live tab: its create button asks the server for the user's live
 * (`GET /v1/user/live`) and opens the create-room screen when there is none.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveCreateTest {
    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()

    /** Home, which opens on its live tab. */
    private fun liveTab(): Activity =
        Robolectric.buildActivity(HomeContainerActivity::class.java, HomeContainerActivity.createIntent(app)).setup().get()

    /** Answers the screen [activity] last started for a result with [data], as that screen would. */
    private fun answer(activity: Activity, data: Intent?, resultCode: Int = Activity.RESULT_OK): Intent {
        // Polls until the activity has a pending start-for-result, then answers with that same
        // intent so the result reaches the request code it was started with.
        var started: ShadowActivity.IntentForResult? = null
        waitFor("a screen started for its result") { started = shadowOf(activity).nextStartedActivityForResult; started != null }
        shadowOf(activity).receiveResult(started!!.intent, resultCode, data)
        // Returned so callers can check which screen was started.
        return started!!.intent
    }

    /** A picture in the app's cache, as the gallery would hand it over. */
    private fun picture(): Uri {
        val file = File(app.cacheDir, "cover.png")
        // A 60×90 solid blue PNG, written to the cache and handed over as a file URI.
        val bitmap = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun aNewHostCreatesARoomAndGoesLiveFromIt() {
        server.state.userByMobile("13800000000")["is_verified"] = true
        val me = signIn(server, "Hosta")
        // Gallery and microphone access are granted so neither the cover pick nor going live stops
        // at a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.RECORD_AUDIO)
        val tab = liveTab()
        // The pager is found first, so home's tabs are built before the create button is clicked.
        shown<View>(tab.window.decorView, R.id.view_pager)
        shown<View>(tab.window.decorView, R.id.create_view).performClick()

        // Left unanswered for now; the create screen's result is sent back only once the room
        // exists.
        val createIntent = answerLater(tab)
        // The create screen runs inside FragmentContainerActivity, named by this extra.
        assertEquals(CreateRoomActivity::class.java.name, createIntent.getStringExtra("INTENT_EXTRAS_FRAGMENT_CLASS_NAME"))
        val create = Robolectric.buildActivity(FragmentContainerActivity::class.java, createIntent).setup().get()
        val screen = create.window.decorView
        shown<EditText>(screen, R.id.edit_text).setText("Moonlight")
        shown<View>(screen, R.id.cover_layout).performClick()
        val cover = picture()
        // The cover pick takes two results in a row, the gallery's and then the crop screen's,
        // both with the same file.
        answer(create, Intent().setData(cover)) // the gallery
        answer(create, Intent().setData(cover)) // the crop screen
        // The cover label changes once a cover is set.
        waitFor("the cover taken", screen) { app.getString(R.string.live_edit_cover) in texts(screen) }
        Screens.shot(create, "create-room")
        val done = shown<View>(screen, R.id.done_view)
        assertTrue(done.isEnabled)
        done.performClick()
        // The screen finishing is the signal that the server has the room.
        waitFor("the room created", screen) { create.isFinishing }
        val room = server.state.rooms.values.single()
        assertEquals(listOf("Moonlight", me), listOf(room["name"], room["user_uuid"]))
        // The cover was uploaded and its uuid stored on the room.
        assertTrue(room.getString("cover_uuid") in server.state.uploads)

        // Back on the live tab, "my rooms" shows the new room; going live from it picks a seat.
        shadowOf(tab).receiveResult(createIntent, Activity.RESULT_OK, null)
        waitFor("my rooms", tab.window.decorView) { "Moonlight" in texts(tab.window.decorView) }
        Screens.shot(tab, "my-rooms")
        tap(tab.window.decorView, app.getString(R.string.live_room_go_live))
        // The seat picker is a plain dialog, so it is found as the latest dialog shown.
        waitFor("the seat picker") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val launch = ShadowDialog.getLatestDialog().window!!.decorView
        waitFor("the seats", launch) { "3号麦" in texts(launch) }
        tap(launch, "3号麦")
        Screens.shot(launch, "launch-dialog")
        tap(launch, app.getString(R.string.live_launch_start))

        var opened: Intent? = null
        // Each poll takes one started intent and moves past others until LiveActivity appears.
        waitFor("the live screen") { opened = shadowOf(app).nextStartedActivity; opened?.component?.className == LiveActivity::class.java.name }
        val live = server.state.lives.values.single()
        // The live comes from the new room, is living and puts the host on seat 3, the seat
        // picked.
        assertEquals(listOf(room["uuid"], "living", 3), listOf(live["from_room_uuid"], live["status"], server.state.liveSeats[live["uuid"]]!![me]))
    }

    /** The screen [activity] last started for a result, left to answer later. */
    private fun answerLater(activity: Activity): Intent {
        // The same wait as answer, without sending a result.
        var started: ShadowActivity.IntentForResult? = null
        waitFor("a screen started for its result") { started = shadowOf(activity).nextStartedActivityForResult; started != null }
        return started!!.intent
    }

    @Test
    fun aRoomWithoutNameOrCoverIsNotCreated() {
        server.state.userByMobile("13800000000")["is_verified"] = true
        signIn(server, "Hosta")
        val create = Robolectric.buildActivity(FragmentContainerActivity::class.java, CreateRoomActivity.createIntent(app)).setup().get()
        val screen = create.window.decorView
        val done = shown<View>(screen, R.id.done_view)
        // A title of only spaces counts as none: done stays disabled, yet a click still runs and
        // gives the missing-title toast.
        shown<EditText>(screen, R.id.edit_text).setText("   ")
        assertFalse(done.isEnabled)
        done.performClick()
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast())
        shown<EditText>(screen, R.id.edit_text).setText("Moonlight")
        // With a title but no cover, done is still disabled and the click gives the cover toast;
        // no room is created either time.
        assertFalse(done.isEnabled)
        done.performClick()
        assertEquals("请选择封面", ShadowToast.getTextOfLatestToast())
        assertTrue(server.state.rooms.isEmpty())
    }

    @Test
    fun aSeatStillTakenIsOfferedBackInsteadOfANewRoom() {
        val me = signIn(server, "Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        // The viewer still holds seat 1 in a live, so the create button offers that live back
        // instead of opening the create screen.
        server.state.liveSeats[live] = linkedMapOf(server.state.lives.getValue(live).getString("user_uuid") to 0, me to 1)
        val tab = liveTab()
        waitFor("the live card", tab.window.decorView) { "Moonlight" in texts(tab.window.decorView) }
        Screens.shot(tab, "live-tab-card")
        shown<View>(tab.window.decorView, R.id.create_view).performClick()

        waitFor("the interrupted-live dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(texts(dialog).containsAll(listOf(app.getString(R.string.back_live), app.getString(R.string.exit_live))))
        // Nothing was started: the dialog comes in place of the create screen.
        assertNull(shadowOf(tab).nextStartedActivity)
        // Home, too, offered the live back when it opened.
        waitFor("home's own offer") { ShadowDialog.getShownDialogs().count { it.isShowing } == 2 }
    }
}
