/*
 * Drives LiveActivity under Robolectric against a server whose state the tests seed and read
 * directly. Each test signs in with LiveFixtures.signIn, creates a live with hostLive, and opens
 * it with enter, which returns once a LiveStreamingFragment is resumed. It then clicks views and
 * waits with waitFor, which idles the main looper until a condition holds or ten seconds pass.
 * Server pushes are made with LiveRoomRoutes.broadcast. Checks read either the texts a view shows
 * or server.state under its lock. The @After hook closes whatever live the LiveService singleton
 * holds, so a room joined in one test is not still joined in the next.
 */
package app.lanravel.real.ui.live

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.widget.EditText
import app.lanravel.real.R
import app.lanravel.real.ui.base.DeepLinkActivity
import app.lanravel.real.ui.live.dialog.LiveMessageThreadPageDialogFragment
import app.lanravel.real.ui.live.LiveFixtures.enter
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.tap
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.live.streaming.LiveStreamingFragment
import app.lanravel.real.ui.livehome.Screens
import app.lanravel.real.ui.message.detail.MessageDetailActivity
import com.alibaba.fastjson.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import privacy.PrivacyConfirm
import standin.ChatRoutes
import standin.LiveRoomRoutes
import standin.StandInServer

/**
 * Entering a live room by its intent, chatting in it, its inbox of one's chats, and leaving it, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class LiveActivityTest {
    /**
     * Started whenever a test instance is built, and JUnit 4 builds one instance per test method.
     */
    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * LiveService.instance outlives each test, so the live joined by enter is closed after every
     * test. Otherwise a later test opening a room could find itself already in one, which
     * openingTheRoomOneIsInOnlySaysSo shows is answered only by a toast.
     */
    @After
    fun leaveAnyRoom() = LiveService.instance.closeLive()

    /**
     * A signed-in viewer, not the host, must see the room's name and the seat-request label once
     * the room is up. Passing the decor view makes a timeout report what the screen showed.
     */
    @Test
    fun viewerEntersTheRoomAndSeesItsNameAndTheSeatRequest() {
        signIn(server, "Viewer")
        val activity = enter(hostLive(server, "Hosta", "Moonlight"))
        waitFor("the room's name", activity.window.decorView) {
            texts(activity.window.decorView).containsAll(listOf("Moonlight", "上麦"))
        }
    }

    @Test
    fun permissionSheetOnEnteringTheRoomAsksForBluetoothAndClosesToTheRoom() {
        signIn(server, "Viewer")
        val activity = enter(hostLive(server, "Hosta", "Moonlight"))
        // Notifications are on and Bluetooth is off on the test device: the sheet shows both rows.
        waitFor("the permission sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Read again after the wait, because the wait only proves that some dialog is showing;
        // this is the dialog whose rows and buttons are checked.
        val sheet = ShadowDialog.getLatestDialog()
        val sheetView = sheet.window!!.decorView
        waitFor("its rows", sheetView) {
            // Exact, ordered list equality: the title, the notification row with its
            // already-granted label, the Bluetooth row, and then the positive button. Any extra,
            // missing or reordered text fails.
            texts(sheetView) == listOf(app.getString(R.string.about_system_permission), app.getString(R.string.setting_notification),
                app.getString(R.string.permission_has_open), app.getString(R.string.permission_bluetooth), app.getString(R.string.permission_positive_button))
        }
        LiveFixtures.screenshot(sheet.window!!, "room-permissions")
        tap(sheetView, app.getString(R.string.permission_positive_button))
        // The positive button asks only for what is still missing, so the requested array holds
        // exactly BLUETOOTH_CONNECT and not the notification permission.
        assertEquals(listOf(android.Manifest.permission.BLUETOOTH_CONNECT), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        // After the sheet's close view is clicked, the sheet must stop showing and the room's
        // gift_layout must be found under the activity's decor view.
        Screens.shown<android.view.View>(sheetView, R.id.close_view).performClick()
        waitFor("the sheet to close") { !sheet.isShowing }
        Screens.shown<android.view.View>(activity.window.decorView, R.id.gift_layout)
    }

    /** A link to a live that doesn't exist: the room says so, with Retry, and the way out. */
    @Test
    fun aRoomThatIsGoneShowsAnErrorAndTheWayOut() {
        signIn(server, "Viewer")
        PrivacyConfirm.confirmPrivacy()
        // DeepLinkActivity only issues the start request, and Robolectric does not launch the
        // target. The intent is taken from the application's shadow, and LiveActivity is built
        // from it by hand.
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("tiantongreal://lives/no-such-live"))).setup()
        val activity = Robolectric.buildActivity(LiveActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val close = activity.findViewById<android.view.View>(R.id.close_view)
        // The error for an unknown live must show the message and the Retry label together, with
        // the close view shown as well.
        waitFor("the error", activity.window.decorView) { close.isShown && texts(activity.window.decorView).containsAll(listOf("直播不存在", "Retry")) }
        LiveFixtures.screenshot(activity.window, "room-missing")
        // At this point no LiveStreamingFragment is attached, so the error is shown without the
        // room behind it.
        assertFalse(activity.supportFragmentManager.fragments.any { it is LiveStreamingFragment })
        // isFinishing is polled rather than asserted at once, since finishing may follow on the
        // main looper.
        close.performClick()
        waitFor("the page to close") { activity.isFinishing }
    }

    /** A global crown told to the room (act_crown) opens over it: a user on one side, a room on the other. */
    @Test
    fun aCrownPushOpensTheGlobalCrownWithItsTwoSides() {
        signIn(server, "Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        enter(live)
        // Pushes an act_crown event into the live. Its layout carries a left_user and a
        // right_room, and the dialog it opens must show both the user's name and the room's name.
        LiveRoomRoutes.broadcast(live, "act_crown", mapOf(
            "animation_asset_url" to "https://assets.cdn.example/crown.pag", "content_background_image_uuid" to "crown",
            "layout" to mapOf(
                "left_user" to mapOf("uuid" to "fan", "name" to "Fanny", "avatar_uuid" to "fanny"),
                "right_room" to mapOf("uuid" to "room-Moonlight", "name" to "Moonlight", "cover_uuid" to "cover"),
            ),
        ))
        waitFor("the crown with both sides") {
            // Only a dialog that is still showing counts. Until one does, the chain yields null
            // rather than false, hence the comparison with true.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView).containsAll(listOf("Fanny", "Moonlight")) } == true
        }
        LiveFixtures.screenshot(ShadowDialog.getLatestDialog().window!!, "room-crown")
    }

    @Test
    fun chatMessageIsSentAndShownInTheRoom() {
        signIn(server, "Viewer")
        val activity = enter(hostLive(server, "Hosta", "Moonlight"))
        // Tapping the input strip opens the input bar. Its edit field and send button are then
        // looked up as shown inside it.
        activity.findViewById<android.view.View>(R.id.input_layout).performClick()
        val inputBar = activity.findViewById<android.view.View>(R.id.input_bar_layout)
        val edit = Screens.shown<EditText>(inputBar, R.id.edit_view)
        // Sending while the field is still empty gives the prompt toast checked next.
        Screens.shown<android.view.View>(inputBar, R.id.send_view).performClick()
        assertEquals("说点什么吧～", ShadowToast.getTextOfLatestToast())

        edit.setText("Hello room")
        inputBar.findViewById<android.view.View>(R.id.send_view).performClick()
        // In the room's chat under the sender ("me" to oneself), not the input field (cleared once sent);
        // the chat lays the message out on a later frame.
        val chat = activity.findViewById<android.view.View>(R.id.chat_layout)
        waitFor("the message in the chat", chat) {
            // idleFor moves the main looper's clock ahead by 100 ms on each try, so work the chat
            // posts with a delay also runs; idle alone runs only tasks already due.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            "我：Hello room" in texts(chat) && edit.text.isEmpty() }
        LiveFixtures.screenshot(activity.window, "room-chat")
    }

    /** A chat line naming a user in a paired tag, with a badge after it, shows the name and not the tags. */
    @Test
    fun chatLineWithANamedUserAndABadgeShowsTheName() {
        signIn(server, "Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        val activity = enter(live)
        // The richtext code wraps the name in a paired user tag and ends with a self-closing
        // user_badge tag. support_data supplies, by uuid, the user and the badge those tags refer
        // to.
        LiveRoomRoutes.broadcast(live, "text", mapOf("scope" to "room", "richtext" to mapOf(
            "code" to "[user user_uuid=fan]Fanny[/user]：hi [user_badge badge_uuid=b1/]",
            "support_data" to mapOf("users" to listOf(mapOf("uuid" to "fan", "name" to "Fanny")),
                "user_badges" to listOf(mapOf("uuid" to "b1", "image_uuid" to "b1", "name" to "Star"))),
        )))
        val chat = activity.findViewById<android.view.View>(R.id.chat_layout)
        waitFor("the line in the chat", chat) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            // startsWith rather than equality, because the badge is rendered after "hi" and may
            // add more text to the line. The name must open the line with no tag text before it.
            texts(chat).any { it.startsWith("Fanny：hi") }
        }
    }

    /** A badge whose background runs red, green, blue at stops 0, 50 and 100 is drawn green at its middle. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun chatBadgeGradientRunsInTheOrderOfItsStops() {
        signIn(server, "Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        // A blank 40×40 ARGB_8888 bitmap starts with every pixel transparent. So any color read
        // from the label later comes from the badge's gradient, not from this image.
        val png = java.io.ByteArrayOutputStream().also { android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // Stored under b1, the image_uuid the badge names, so the badge's image resolves to this
        // PNG.
        server.state.uploads["b1"] = standin.ResourceRoutes.Upload(JSONObject(mapOf("uuid" to "b1", "width" to 40, "height" to 40)), png.toByteArray(), "image/png", "fan", "badge")
        val activity = enter(live)
        // The gradient's stops are string keys "0", "50" and "100", each mapped to a color: red,
        // green and blue.
        LiveRoomRoutes.broadcast(live, "text", mapOf("scope" to "room", "richtext" to mapOf(
            "code" to "Fanny：hi [user_badge badge_uuid=b1/]",
            "support_data" to mapOf("user_badges" to listOf(mapOf("uuid" to "b1", "image_uuid" to "b1", "name" to "Star",
                "background_gradient_color" to mapOf("0" to "#FF0000", "50" to "#00FF00", "100" to "#0000FF")))),
        )))
        val chat = activity.findViewById<android.view.View>(R.id.chat_layout)
        // Lists the view and all its descendants depth-first, hidden ones included, unlike texts.
        fun views(view: android.view.View): List<android.view.View> =
            listOf(view) + ((view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
        var holder: com.facebook.drawee.view.DraweeHolder<*>? = null
        waitFor("the badge drawn", chat) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            // Among the chat's TextViews with Spanned text, the first DraweeSpan whose hierarchy
            // already has its image is kept. The loop keeps idling until such an image has been
            // set.
            holder = views(chat).filterIsInstance<android.widget.TextView>().mapNotNull { it.text as? android.text.Spanned }
                .flatMap { it.getSpans(0, it.length, com.facebook.drawee.span.DraweeSpan::class.java).toList() }
                .map { it.draweeHolder }.firstOrNull { (it.hierarchy as? com.facebook.drawee.generic.GenericDraweeHierarchy)?.hasImage() == true }
            holder != null
        }
        // The label the chat line shows: the badge's image as the postprocessor drew it.
        fun bitmapOf(drawable: android.graphics.drawable.Drawable?): android.graphics.Bitmap? = when (drawable) {
            is android.graphics.drawable.BitmapDrawable -> drawable.bitmap
            is com.facebook.drawee.drawable.ArrayDrawable -> (0 until drawable.numberOfLayers).firstNotNullOfOrNull { bitmapOf(drawable.getDrawable(it)) }
            is com.facebook.drawee.drawable.ForwardingDrawable -> bitmapOf(drawable.current)
            else -> null
        }
        // bitmapOf goes down through ArrayDrawable layers and ForwardingDrawable wrappers to the
        // first BitmapDrawable it meets. The test fails with a null error if it finds none.
        val label = bitmapOf(holder!!.topLevelDrawable)!!
        // Above the name, halfway along.
        val middle = label.getPixel(label.width / 2, label.height / 6)
        // Worked case: with red at 0, green at 50 and blue at 100, the middle is green, so green
        // above 200 and red under 60 passes. If the colors were laid out in the keys' string order
        // (0, 100, 50), the middle would be blue and the check would fail. The pixel's hex value
        // is the failure message.
        assertTrue(Integer.toHexString(middle), android.graphics.Color.green(middle) > 200 && android.graphics.Color.red(middle) < 60)
    }

    @Test
    fun seatedViewerLeavesTheRoomAndItsSeat() {
        val me = signIn(server, "Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        // Seats the host at 0 and the viewer at 1 before entering, so the viewer joins already
        // holding a seat. The host's uuid is read from the live record hostLive stored.
        server.state.liveSeats[live] = linkedMapOf(server.state.lives.getValue(live).getString("user_uuid") to 0, me to 1)
        val activity = enter(live)
        // The way out goes through the more menu's popup, then its exit item, then the
        // confirmation dialog's Exit button.
        activity.findViewById<android.view.View>(R.id.more_view).performClick()
        shadowOf(app).latestPopupWindow!!.contentView.findViewById<android.view.View>(R.id.exit_layout).performClick()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.exit))
        waitFor("the page to close") { activity.isFinishing }
        // Read under server.state's lock, like the other reads of state the app changes.
        waitFor("the seat to be freed") { synchronized(server.state) { me !in server.state.liveSeats.getValue(live) } }
        // Leaving must also return LiveService's mode to IDLE, not only free the seat.
        assertEquals(LiveService.LiveMode.IDLE, LiveService.instance.liveMode)
    }

    @Test
    fun openingTheRoomOneIsInOnlySaysSo() {
        signIn(server, "Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        val activity = enter(live)
        // Opening again the live one is already in is answered by the toast checked here.
        LiveActivity.open(activity, live)
        assertEquals("你正在语聊房中", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun roomInboxShowsOnesChatsOnScreenAndOpensOne() {
        val me = signIn(server, "Viewer")
        // A second user, named Lin Yue, is found or made by mobile number. Lin shares thread t1
        // with the viewer, and the thread holds one text message from Lin.
        val lin = synchronized(server.state) { server.state.userByMobile("13900000009").also { it["name"] = "Lin Yue" }.getString("uuid") }
        server.state.threads["t1"] = ChatRoutes.Thread("t1", listOf(me, lin)).apply {
            messages += JSONObject(mapOf("uuid" to "m1", "user_uuid" to lin, "type" to "text", "text" to "are you there", "create_time" to System.currentTimeMillis()))
        }
        val activity = enter(hostLive(server, "Hosta", "Moonlight"))
        val message = activity.findViewById<android.view.View>(R.id.message_view)
        // The message button is awaited, because it may show only once the room has loaded.
        waitFor("the message button") { message.isShown }
        message.performClick()
        waitFor("the inbox") { activity.supportFragmentManager.fragments.any { it is LiveMessageThreadPageDialogFragment && it.view != null } }
        // single() fails if the inbox was added more than once.
        val inbox = activity.supportFragmentManager.fragments.filterIsInstance<LiveMessageThreadPageDialogFragment>().single()
        val sheet = inbox.requireView()
        waitFor("the chat", sheet) { texts(sheet).containsAll(listOf(app.getString(R.string.live_room_inbox), "Lin Yue", "are you there")) }
        // The sheet slides up: its title and the chat whole on the screen.
        val title = sheet.findViewById<android.view.View>(R.id.title_view)
        waitFor("the inbox on screen") {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            // The visible rect matching the title's full height means the sheet has slid fully up
            // and nothing of the title is clipped. idleFor lets the slide advance on each try.
            Rect().let { title.getGlobalVisibleRect(it) && it.height() == title.height }
        }
        LiveFixtures.screenshot(inbox.requireDialog().window!!, "room-inbox")
        // tap climbs from the matched text to the nearest ancestor with a click listener, which
        // must start MessageDetailActivity.
        tap(sheet, "are you there")
        assertEquals(MessageDetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
