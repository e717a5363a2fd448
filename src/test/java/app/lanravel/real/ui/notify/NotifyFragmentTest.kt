package app.lanravel.real.ui.notify

import app.lanravel.real.ui.SocialTestBase
import com.alibaba.fastjson.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ChatRoutes

@RunWith(RobolectricTestRunner::class)
class NotifyFragmentTest : SocialTestBase() {

    /** The home tab, in the app's fragment container (the home layout does not hold its tabs in the tab host yet). */
    private fun openTab() = openInContainer(NotifyFragment::class.java)

    /** The notify tab: its thread list shows each chat's user and last message. */
    @Test
    fun notifyTabListsChatThreads() {
        signIn()
        val lin = addUser("Lin Yue")
        val thread = ChatRoutes.Thread("t1", listOf(me.getString("uuid"), lin.getString("uuid")))
        thread.messages += JSONObject(mapOf("uuid" to "m1", "user_uuid" to lin["uuid"], "type" to "text",
            "text" to "are you there", "create_time" to System.currentTimeMillis()))
        thread.unread[me.getString("uuid")] = 1
        server.state.threads["t1"] = thread
        val home = openTab()
        waitForListItem({ home.window.decorView }, "Lin Yue")
        waitForListItem({ home.window.decorView }, "are you there")
    }
}
