/*
 * Robolectric tests drive the notify tab against the server state that SocialTestBase exposes.
 * Each test signs in and seeds server.state with users, chat threads, questionnaires, unlock
 * requests, notifications or taps. It then opens the tab with openHomeTab and waits for the seeded
 * names and texts to appear. Taps on a row or entry start another activity, which startNext picks
 * up, and the test checks that screen or what changed in server.state. The last test changes state
 * after the tab is open, then pauses and resumes the home controller so the tab shows the change.
 */
package app.lanravel.real.ui.notify

import android.view.View
import android.widget.TextView
import app.lanravel.real.R
import app.lanravel.real.ui.base.FragmentContainerActivity
import app.lanravel.real.ui.live.LiveFixtures
import org.junit.Assert.assertFalse
import app.lanravel.real.ui.SocialTestBase
import app.lanravel.real.ui.message.detail.MessageDetailActivity
import com.alibaba.fastjson.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.ChatRoutes

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotifyFragmentTest : SocialTestBase() {

    /** The notify tab lists each chat with its user and last message; tapping one opens the chat, read. */
    @Test
    fun notifyTabListsChatsAndOpensOne() {
        signIn()
        val lin = addUser("Lin Yue")
        // The thread's member list holds both uuids, mine first. Its message list and its per-user
        // unread map are filled in directly before it is stored under "t1".
        val thread = ChatRoutes.Thread("t1", listOf(me.getString("uuid"), lin.getString("uuid")))
        thread.messages += JSONObject(mapOf("uuid" to "m1", "user_uuid" to lin["uuid"], "type" to "text",
            "text" to "are you there", "create_time" to System.currentTimeMillis()))
        // One unread message for me, so the check at the end (back to 0) shows that opening the
        // chat marked it read.
        thread.unread[me.getString("uuid")] = 1
        server.state.threads["t1"] = thread
        val home = openHomeTab("Notify", NotifyFragment::class.java)
        // waitForText hands back the view that shows the text; that view's parent is clicked below
        // as the row.
        val row = waitForText({ home.window.decorView }, "are you there")
        waitForText({ home.window.decorView }, "Lin Yue")
        screenshot(home, "notify")
        (row.parent as View).performClick()
        val chat = startNext<MessageDetailActivity>()
        waitForText({ chat.window.decorView }, "are you there")
        // This is the same thread object that was put in server.state, so this reads what the chat
        // screen changed through the server.
        assertEquals(0, thread.unread[me.getString("uuid")])
    }

    /**
     * The notify tab's question matching entry lists who answered my questions (its badge counts
     * the unread answer) and, on its other tab, whose I answered; its unlocks entry lists who
     * unlocked my private info and, on its other tab, whose I unlocked.
     */
    @Test
    fun notifyListsWhoAnsweredAndWhoUnlocked() {
        signIn()
        val wen = addUser("Wen Qi")
        val lin = addUser("Lin Yue")
        val tao = addUser("Tao Ran")
        // q1 is the first user's answer to my questions and belongs under the matching entry. q2
        // is my answer to the third user's questions, shown on the other tab.
        server.state.questionnaires += JSONObject(mapOf("uuid" to "q1", "user_uuid" to wen["uuid"], "to_user_uuid" to me["uuid"], "score" to 80))
        server.state.questionnaires += JSONObject(mapOf("uuid" to "q2", "user_uuid" to me["uuid"], "to_user_uuid" to tao["uuid"], "score" to 70))
        server.state.unlockRequests["u2"] = JSONObject(mapOf("uuid" to "u2", "user_uuid" to me["uuid"], "to_user_uuid" to tao["uuid"],
            "target" to "secret", "status" to "accepted"))
        // One "answer" notification for me from the first user; this is the unread answer the
        // badge below must count as "1".
        server.state.notifications += JSONObject(mapOf("uuid" to "n1", "user_uuid" to me["uuid"], "type" to "answer", "from_user_uuid" to wen["uuid"]))
        // u1 is the second user unlocking my secret info. u2 above is my unlock of the third
        // user's. Both are accepted.
        server.state.unlockRequests["u1"] = JSONObject(mapOf("uuid" to "u1", "user_uuid" to lin["uuid"], "to_user_uuid" to me["uuid"],
            "target" to "secret", "status" to "accepted"))
        val home = openHomeTab("Notify", NotifyFragment::class.java)
        // The lambda returns the badge only once it is shown with the text "1" and returns null
        // before that, so the wait keeps polling.
        waitFor("the answer badge") { home.findViewById<TextView>(R.id.tacit_count_view).takeIf { it.isShown && it.text == "1" } }
        screenshot(home, "notify-header")

        LiveFixtures.tap(home.window.decorView, app.getString(R.string.notify_question_matching))
        val answers = startNext<FragmentContainerActivity>()
        waitForText({ answers.window.decorView }, "Wen Qi")
        screenshot(answers, "notify-answers")
        LiveFixtures.tap(answers.window.decorView, app.getString(R.string.notify_answers))
        waitForText({ answers.window.decorView }, "Tao Ran")

        // The unlocks entry is tapped on the home window directly, not reached by going back from
        // the answers screen.
        LiveFixtures.tap(home.window.decorView, app.getString(R.string.notify_unlock))
        val unlocks = startNext<FragmentContainerActivity>()
        waitForText({ unlocks.window.decorView }, "Lin Yue")
        screenshot(unlocks, "notify-unlocks")
        LiveFixtures.tap(unlocks.window.decorView, app.getString(R.string.notify_unlocks))
        waitForText({ unlocks.window.decorView }, "Tao Ran")
        screenshot(unlocks, "notify-my-unlocks")
    }

    /** Users who tapped my questions are counted under the entries while I have no questions; once I have one the row goes. */
    @Test
    fun tapsOnMyQuestionsShowUntilIHaveQuestions() {
        signIn()
        listOf(addUser("Wen Qi"), addUser("Lin Yue")).forEach {
            // Two taps with source "questions", one from each added user, so the expected tips
            // text below is formatted with a count of 2.
            server.state.taps += JSONObject(mapOf("user_uuid" to it["uuid"], "to_user_uuid" to me["uuid"], "source" to "questions"))
        }
        val home = openHomeTab("Notify", NotifyFragment::class.java)
        // The count is passed as 2L, a Long, to build the exact string the tab is expected to
        // show.
        waitForText({ home.window.decorView }, app.getString(R.string.notify_customize_ask_tips_format, 2L))

        server.state.questions[me.getString("uuid")] = mutableListOf(JSONObject(mapOf("uuid" to "my-q")))
        // Pausing and resuming the home activity lets the tab load again against the changed
        // state.
        homeController.pause().resume()
        // takeUnless returns the layout only once it is no longer shown, so the wait ends when the
        // row is gone.
        waitFor("the taps row gone") { home.findViewById<View>(R.id.tap_tacit_layout).takeUnless { it.isShown } }
    }
}
