package app.lanravel.real.ui.message.detail

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import app.lanravel.real.R
import app.lanravel.real.database.sendchat.UserDatabase
import app.lanravel.real.ui.SocialTestBase
import app.lanravel.real.ui.base.DeepLinkActivity
import app.lanravel.real.ui.base.FragmentContainerActivity
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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

    private fun openByLink(threadUuid: String): MessageDetailActivity {
        Robolectric.buildActivity(DeepLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("tiantongreal://message_threads/$threadUuid"))).setup()
        return startNext()
    }

    /** The chat by its deep link shows the messages; a text typed and sent shows and counts as today's send to Lin. */
    @Test
    fun chatShowsMessagesAndSendsText() {
        chatWithLin()
        val chat = openByLink("t1")
        waitForText({ chat.window.decorView }, "hello from Lin")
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
        chatWithLin()
        val chat = openByLink("t1")
        waitForText({ chat.window.decorView }, "hello from Lin")
        shown<EditText>(chat, R.id.edit_text_view).setText("   ")
        shown<View>(chat, R.id.audio_view)
        assertFalse(chat.findViewById<View>(R.id.send_view).isShown)
        assertEquals(1, thread.messages.size)
    }

    /** Tapping the other user's avatar opens her profile. */
    @Test
    fun tappingTheUserOpensTheProfile() {
        chatWithLin()
        val chat = openByLink("t1")
        waitForText({ chat.window.decorView }, "hello from Lin")
        shown<View>(chat, R.id.avatar_view).performClick()
        val profile = startNext<FragmentContainerActivity>()
        waitForText({ profile.window.decorView }, "Lin Yue")
    }
}
