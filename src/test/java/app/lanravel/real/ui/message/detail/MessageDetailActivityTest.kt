package app.lanravel.real.ui.message.detail

import app.lanravel.real.network.exception.ApiResponseException
import app.lanravel.real.ui.SocialTestBase
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ChatRoutes

/**
 * The chat screen's own loading and sending, through the repository it builds from its intent
 * (the screen's layout does not hold its app bar in a CoordinatorLayout yet, so it can't be shown).
 */
@RunWith(RobolectricTestRunner::class)
class MessageDetailActivityTest : SocialTestBase() {

    private fun chat(threadUuid: String) = MessageDetailRepository(MessageDetailRepository.uuidIntent(app, threadUuid))

    /** The chat with a user who is not live loads the user and the messages; a text sent is stored and comes back. */
    @Test
    fun chatLoadsMessagesAndSendsText() = runBlocking {
        signIn()
        val lin = addUser("Lin Yue")
        val thread = ChatRoutes.Thread("t1", listOf(me.getString("uuid"), lin.getString("uuid")))
        thread.messages += JSONObject(mapOf("uuid" to "m1", "user_uuid" to lin["uuid"], "type" to "text",
            "text" to "hello from Lin", "create_time" to System.currentTimeMillis()))
        server.state.threads["t1"] = thread
        val repository = chat("t1")
        val page = repository.initThread().single()
        assertEquals("Lin Yue", repository.targetUser!!.name)
        assertEquals(listOf("hello from Lin"), page.data.map { it.user.text })

        val sent = repository.sendCardMessage("see you at eight", "m1").single()
        assertEquals(listOf("see you at eight"), sent.map { it.user.text })
        assertEquals(me.getString("uuid"), thread.messages.last().getString("user_uuid"))
    }

    /** A thread the server does not have fails with its message. */
    @Test
    fun unknownThreadFailsWithTheServersMessage() {
        signIn()
        val e = runCatching { runBlocking { chat("gone").initThread().single() } }.exceptionOrNull()
        assertEquals("会话不存在", (e as ApiResponseException).message)
    }
}
