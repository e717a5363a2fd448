package app.lanravel.real.ui.message.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.ui.live.LiveFixtures
import app.config.PermissionConfig
import app.lanravel.real.ui.message.gift.MessageSendGiftFragment
import app.lanravel.real.ui.others.LargeGalleryActivity
import app.lanravel.real.database.quickchat.QuickChatDatabase
import quickchat.QuickChatTabDialog
import quickchat.data.QuickChatAudioEntity
import quicknote.QuickChatNoteUpdateDialog
import app.selection.RechargeKeyFragment
import app.lanravel.real.ui.others.LargePhotoActivity
import standin.ResourceRoutes
import android.graphics.Color
import app.imageview.ImageInfo
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import java.io.File
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.EditText
import app.lanravel.real.R
import app.lanravel.real.database.sendchat.UserDatabase
import app.lanravel.real.ui.SocialTestBase
import app.lanravel.real.ui.base.FragmentContainerActivity
import app.lanravel.real.ui.base.DeepLinkActivity
import app.lanravel.real.ui.message.quickchat.page.audio.MessageQuickChatAudioPageFragment
import org.robolectric.Robolectric
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.ChatRoutes

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MessageDetailActivityTest : SocialTestBase() {
    private lateinit var lin: JSONObject
    private lateinit var thread: ChatRoutes.Thread

    /** Signs in, and gives me a chat with Lin Yue that holds her greeting. */
    private fun chatWithLin() {
        signIn()
        lin = addUser("Lin Yue")
        thread = ChatRoutes.Thread("t1", listOf(me.getString("uuid"), lin.getString("uuid")))
        thread.messages += JSONObject(mapOf("uuid" to "m1", "user_uuid" to lin["uuid"], "type" to "text",
            "text" to "hello from Lin", "create_time" to System.currentTimeMillis()))
        server.state.threads["t1"] = thread
    }

    /**
     * Gives me the chat with Lin, runs [setUp], opens the chat by its deep link
     * (message_threads/<id>) and waits for her greeting.
     */
    private fun openLinsChat(setUp: () -> Unit = {}): MessageDetailActivity {
        chatWithLin()
        setUp()
        return openLink<MessageDetailActivity>("tiantongreal://message_threads/t1").also {
            waitForText({ it.window.decorView }, "hello from Lin")
        }
    }

    /** The chat by its deep link shows the messages; a text typed and sent shows and counts as today's send to Lin. */
    @Test
    fun chatShowsMessagesAndSendsText() {
        val chat = openLinsChat()
        shown<EditText>(chat, R.id.edit_text_view).setText("see you at eight")
        shown<View>(chat, R.id.send_view).performClick()
        waitForText({ chat.window.decorView }, "see you at eight")
        screenshot(chat.window, "chat")
        assertEquals("see you at eight", thread.messages.last().getString("text"))
        val count = waitFor("today's count") {
            runBlocking { UserDatabase.instance.sendChatDao().findByUsers(me.getString("uuid"), lin.getString("uuid")) }
        }
        assertTrue(count.isToday())
        assertEquals(1, count.totalCount)
    }

    /** Blank text can't be sent: the send button gives way to the voice button. */
    @Test
    fun blankTextIsNotSent() {
        val chat = openLinsChat()
        shown<EditText>(chat, R.id.edit_text_view).setText("   ")
        shown<View>(chat, R.id.audio_view)
        assertFalse(chat.findViewById<View>(R.id.send_view).isShown)
        assertEquals(1, thread.messages.size)
    }

    /**
     * A photo picked from the gallery is uploaded for the message, sent and shown in the chat;
     * tapping it opens the photo viewer, which shows the photo from the image host.
     */
    @Test
    fun photoIsSentAndOpensInTheViewer() {
        val chat = openLinsChat { shadowOf(app).grantPermissions(PermissionConfig.READ_IMAGE_PERMISSION) }
        shown<View>(chat, R.id.pick_photo_view).performClick()
        val pick = shadowOf(chat).nextStartedActivityForResult
        val photo = File(app.cacheDir, "beach.png").apply {
            outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(255, 160, 0)) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val image = shown<View>(chat, R.id.image_view)
        val upload = server.state.uploads.values.single()
        assertEquals("message", upload.usage)
        assertEquals(upload.entry["uuid"], thread.messages.last().getJSONObject("image")["uuid"])
        waitFor("the photo in the chat") { draweeViews(image).firstOrNull { it.hierarchy.hasImage() } }
        screenshot(chat, "chat-photo")

        image.performClick()
        val viewer = startNext<LargePhotoActivity>()
        waitFor("the photo drawn") { draweeViews(viewer.window.decorView).firstOrNull { it.isShown && it.hierarchy.hasImage() } }
        val shownUri = viewer.intent.getParcelableExtra<ImageInfo>("LARGE_DRAWEE_INFO")!!.uri!!
        assertEquals("images.cdn.example/${upload.entry["uuid"]}", shownUri.host + shownUri.path)
        screenshot(viewer, "photo-viewer")
    }

    /** The voice button opens the record panel; a clip recorded there is uploaded and sent as audio. */
    @Test
    fun recordedVoiceIsSent() {
        val chat = openLinsChat { shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO) }
        shown<View>(chat, R.id.audio_view).performClick()
        holdToRecord(shown(chat, R.id.audio_panel), chat.findViewById(R.id.apv_action_view), "松开发送", 4000)
        waitFor("the voice message") { thread.messages.last().getJSONObject("audio") }
        assertEquals("message", server.state.uploads.values.single().usage)
        waitForText({ chat.window.decorView }, "4\"")
    }

    private fun addChatGifts() {
        server.state.chatGifts += JSONObject(mapOf("uuid" to "rose", "name" to "Rose", "price" to 5))
        server.state.chatGifts += JSONObject(mapOf("uuid" to "ring", "name" to "Ring", "price" to 50))
    }

    /** The gift sheet lists the chat's gifts and my keys; the gift picked is sent, paid in keys and shown in the chat. */
    @Test
    fun giftIsSentAndPaidInKeys() {
        val chat = openLinsChat {
            addChatGifts()
            server.state.balances[me.getString("uuid")] = hashMapOf("key" to 20L)
        }
        shown<View>(chat, R.id.gift_view).performClick()
        val sheet = waitFor("the gift sheet") { chat.supportFragmentManager.fragments.filterIsInstance<MessageSendGiftFragment>().firstOrNull()?.dialog?.window?.decorView }
        waitForText({ sheet }, "Rose")
        waitForText({ sheet }, "20")
        screenshot(sheet, "chat-gift-sheet")
        sheet.findViewById<View>(R.id.send_view).also { assertTrue(it.isShown) }.performClick()
        waitFor("the gift in the chat") { thread.messages.last().getString("gift_uuid") }
        waitForText({ chat.window.decorView }, "Rose")
        assertEquals(15L, server.state.balances.getValue(me.getString("uuid"))["key"])
    }

    /** A gift that costs more keys than I have is not sent: the key recharge opens. */
    @Test
    fun giftBeyondMyKeysOpensTheRecharge() {
        val chat = openLinsChat {
            addChatGifts()
            server.state.balances[me.getString("uuid")] = hashMapOf("key" to 3L)
        }
        shown<View>(chat, R.id.gift_view).performClick()
        val sheet = waitFor("the gift sheet") { chat.supportFragmentManager.fragments.filterIsInstance<MessageSendGiftFragment>().firstOrNull()?.dialog?.window?.decorView }
        waitForText({ sheet }, "Rose")
        sheet.findViewById<View>(R.id.send_view).performClick()
        waitFor("the key recharge") { chat.supportFragmentManager.findFragmentByTag(RechargeKeyFragment::class.java.name) }
        assertEquals(1, thread.messages.size)
        assertEquals(3L, server.state.balances.getValue(me.getString("uuid"))["key"])
    }

    /** Opens the chat as a guild streamer (who has quick chat) and its quick chat sheet. */
    private fun openQuickChat(): Pair<MessageDetailActivity, View> {
        server.state.userByMobile("13800000000")["live_guild_name"] = "Star Guild"
        val chat = openLinsChat()
        shown<View>(chat, R.id.quick_chat_view).performClick()
        val sheet = waitFor("the quick chat sheet") { chat.supportFragmentManager.fragments.filterIsInstance<QuickChatTabDialog>().firstOrNull()?.dialog?.window?.decorView }
        return chat to sheet
    }

    /** A quick text is added in the quick chat sheet and sent to the chat with a tap. */
    @Test
    fun quickTextIsAddedAndSent() {
        val (chat, sheet) = openQuickChat()
        waitFor("the text field") { sheet.findViewById<EditText>(R.id.edit_text_view)?.takeIf { it.isShown } }.setText("Good evening!")
        sheet.findViewById<View>(R.id.done_view).performClick()
        val entry = waitForText({ sheet }, "Good evening!")
        screenshot(sheet, "chat-quick-text")
        (entry.parent.parent as View).performClick()
        waitForText({ chat.window.decorView }, "Good evening!")
        assertEquals("Good evening!", thread.messages.last().getString("text"))
    }

    /**
     * A recorded voice note in the quick chat sheet gets a name (a blank one is refused), and a
     * tap uploads and sends it to the chat as audio.
     */
    @Test
    fun quickVoiceNoteIsNamedAndSent() {
        val (chat, sheet) = openQuickChat()
        val clip = File(app.cacheDir, "clip.m4a").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        runBlocking {
            QuickChatDatabase.instance.quickChatDao().insertAudio(QuickChatAudioEntity.create(me.getString("uuid"), clip.absolutePath, 3000, ""))
        }
        waitForText({ sheet }, "语音").performClick()
        waitFor("the voice note") { sheet.findViewById<View>(R.id.edit_view)?.takeIf { it.isShown } }.performClick()
        val note = waitFor("the note dialog") { chat.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
            .filterIsInstance<QuickChatNoteUpdateDialog>().firstOrNull()?.dialog?.window?.decorView }
        val input = waitFor("the note field") { note.findViewById<EditText>(R.id.input_view)?.takeIf { it.isShown } }
        input.setText("   ")
        assertFalse(note.findViewById<View>(R.id.confirm_view).isEnabled)
        input.setText("greeting")
        screenshot(note, "chat-quick-note")
        note.findViewById<View>(R.id.confirm_view).also { assertTrue(it.isEnabled) }.performClick()
        waitForText({ sheet }, "greeting").let { (it.parent as View).performClick() }
        waitFor("the voice message") { thread.messages.last().getJSONObject("audio") }
        val upload = server.state.uploads.values.single()
        assertEquals(2048, upload.bytes.size)
        assertEquals(3000L, thread.messages.last().getJSONObject("audio").getLongValue("duration"))
        waitForText({ chat.window.decorView }, "3\"")
        screenshot(chat, "chat-voice")
    }

    /** A voice note in the quick chat sheet plays at a tap, stops at the next, and plays again at the one after. */
    @Test
    fun quickVoiceNotePlaysAgainAfterItIsStopped() {
        val players = mutableListOf<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val (_, sheet) = openQuickChat()
        val clip = File(app.cacheDir, "clip.m4a").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(clip)), ShadowMediaPlayer.MediaInfo(3000, 0))
        runBlocking {
            QuickChatDatabase.instance.quickChatDao().insertAudio(QuickChatAudioEntity.create(me.getString("uuid"), clip.absolutePath, 3000, "greeting"))
        }
        waitForText({ sheet }, "语音").performClick()
        fun tapNote() = waitFor("the voice note") { sheet.findViewById<View>(R.id.audio_view)?.takeIf { it.isShown } }.performClick()
        fun playing() = players.lastOrNull()?.let { runCatching { it.isPlaying }.getOrDefault(false) } == true
        tapNote()
        waitFor("the note playing") { playing().takeIf { it } }
        tapNote()
        waitFor("the note no longer playing") { (!playing()).takeIf { it } }
        tapNote()
        waitFor("the note playing again") { playing().takeIf { it } }
    }

    /**
     * Deleting my message between two of Lin's shows the time over her later one, which now comes
     * more than three minutes after the one before it.
     */
    @Test
    fun deletingAMessageShowsTheTimeOfTheNextOne() {
        val start = System.currentTimeMillis() - 10 * 60 * 1000
        val chat = openLinsChat {
            thread.messages[0]["create_time"] = start
            thread.messages += JSONObject(mapOf("uuid" to "m2", "user_uuid" to me["uuid"], "type" to "text",
                "text" to "on my way", "create_time" to start + 2 * 60 * 1000))
            thread.messages += JSONObject(mapOf("uuid" to "m3", "user_uuid" to lin["uuid"], "type" to "text",
                "text" to "see you soon", "create_time" to start + 4 * 60 * 1000))
        }
        fun row(text: String) = generateSequence<View>(waitForText({ chat.window.decorView }, text)) { it.parent as? View }.first { it.parent is RecyclerView }
        assertFalse(row("see you soon").findViewById<View>(R.id.time_view).isShown)
        row("on my way").performLongClick()
        fun dialog(text: String) = waitFor("a dialog with \"$text\"") {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.takeIf { root -> texts(root).any { it.text.toString() == text } }
        }
        LiveFixtures.tap(dialog("Delete"), "Delete")
        LiveFixtures.tap(dialog(app.getString(R.string.ok)), app.getString(R.string.ok))
        waitFor("the message recalled") { thread.messages.none { it["uuid"] == "m2" }.takeIf { it } }
        fun laterTimeShown() = texts(chat.window.decorView).filter { it.isShown && it.text.toString() == "see you soon" }
            .any { (it.parent as View).findViewById<View>(R.id.time_view).isShown }
        // The chat polls again 5 s after the recall, and that redraws every row: the time shows before it.
        val end = System.currentTimeMillis() + 3000
        while (!laterTimeShown() && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(laterTimeShown())
    }

    /** The quick chat's record button is back after the app was left with its record panel open. */
    @Test
    fun quickVoiceRecordButtonIsBackAfterLeavingTheApp() {
        server.state.userByMobile("13800000000")["live_guild_name"] = "Star Guild"
        chatWithLin()
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        Robolectric.buildActivity(DeepLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("tiantongreal://message_threads/t1"))).setup()
        val controller = Robolectric.buildActivity(MessageDetailActivity::class.java,
            waitFor("the chat started") { shadowOf(app).nextStartedActivity }).setup()
        val chat = controller.get()
        shown<View>(chat, R.id.quick_chat_view).performClick()
        val sheet = waitFor("the quick chat sheet") { chat.supportFragmentManager.fragments.filterIsInstance<QuickChatTabDialog>().firstOrNull()?.dialog?.window?.decorView }
        waitForText({ sheet }, "语音").performClick()
        val page = waitFor("the voice page") { chat.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<MessageQuickChatAudioPageFragment>().firstOrNull { it.isResumed } }
        val record = waitFor("the record button") { page.requireView().findViewById<View>(R.id.done_view).takeIf { it.isShown } }
        record.performClick()
        waitFor("the record panel") { page.requireView().findViewById<View>(R.id.audio_panel).takeIf { it.isShown } }
        controller.pause().stop().restart().resume()
        waitFor("the record button back") { record.takeIf { it.isShown } }
    }

    /** Lin's profile photos, as her uploads: the chat shows those after the first under her details; one opens the gallery. */
    @Test
    fun profilePhotoOpensTheGallery() {
        val chat = openLinsChat {
            lin["images"] = listOf(Color.RED, Color.GREEN, Color.BLUE).map { color ->
                val png = java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
                val entry = JSONObject(mapOf("uuid" to "photo-$color", "width" to 60, "height" to 80, "review_status" to "passed"))
                server.state.uploads[entry.getString("uuid")] = ResourceRoutes.Upload(entry, png.toByteArray(), "image/png", lin.getString("uuid"), "user_images")
                entry
            }
        }
        shown<View>(chat, R.id.image_view_1).performClick()
        val gallery = startNext<LargeGalleryActivity>()
        waitFor("the photo drawn") { draweeViews(gallery.window.decorView).firstOrNull { it.isShown && it.hierarchy.hasImage() } }
        screenshot(gallery, "photo-gallery")
    }

    private fun draweeViews(view: View): List<DraweeView<GenericDraweeHierarchy>> = when (view) {
        is DraweeView<*> -> listOf(@Suppress("UNCHECKED_CAST") (view as DraweeView<GenericDraweeHierarchy>))
        is ViewGroup -> (0 until view.childCount).flatMap { draweeViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The chat's menu reports the user: submit stays off until a reason is picked and the story
     * told, then the report is sent and the page closes.
     */
    @Test
    fun reportFromTheChatMenu() {
        val chat = openLinsChat()
        shown<View>(chat, R.id.more_view).performClick()
        val menu = waitFor("the menu") { shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView }
        LiveFixtures.tap(menu, app.getString(R.string.report))
        val report = startNext<FragmentContainerActivity>()
        val submit = shown<View>(report, R.id.submit_view)
        LiveFixtures.tap(report.window.decorView, waitFor("a reason") {
            report.findViewById<RecyclerView>(R.id.reasons_recycler_view).getChildAt(0) as? TextView
        }.text.toString())
        assertFalse(submit.isEnabled)
        shown<EditText>(report, R.id.edit_text_view).setText("rude messages")
        waitFor("submit enabled") { submit.isEnabled.takeIf { it } }
        screenshot(report, "report")
        submit.performClick()
        waitForToast("提交成功")
        waitFor("the page closed") { report.isFinishing.takeIf { it } }
    }

    /** Tapping the other user's avatar opens her profile. */
    @Test
    fun tappingTheUserOpensTheProfile() {
        val chat = openLinsChat()
        shown<View>(chat, R.id.avatar_view).performClick()
        val profile = startNext<FragmentContainerActivity>()
        waitForText({ profile.window.decorView }, "Lin Yue")
    }
}
