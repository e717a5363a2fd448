package app.lanravel.real.ui.unlock

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.lanravel.real.R
import app.lanravel.real.ui.secret.question.QuestionTestBase
import com.alibaba.fastjson.JSONObject
import android.widget.EditText
import app.lanravel.real.ui.live.LiveFixtures
import app.lanravel.real.ui.livehome.LiveTabFragment
import app.lanravel.real.ui.message.detail.MessageDetailActivity
import app.lanravel.real.ui.secret.question.answer.QuestionAnswerFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import secret.detail.SecretDetailAudioFragment
import secret.detail.SecretDetailFragment
import secret.detail.SecretPhotoFragment

/** Unlocking another user's chat or secret from the result of answering their set. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UnlockTest : QuestionTestBase() {

    /** Answers Lin's one question with option [option] from the profile's card; the result screen that follows. */
    private fun answer(lin: JSONObject, option: Int): Activity {
        server.state.questions[lin.getString("uuid")] = mutableListOf(question("Tea or coffee?", 0, "Tea", "Coffee"))
        val profile = openProfile(lin)
        waitForText({ profile.window.decorView }, app.getString(R.string.profile_question_to_user_empty_message))
        shown<View>(profile, R.id.to_user_view).performClick()
        val answer = startNext<Activity>()
        shown<View>(answer, R.id.action_view).performClick()
        page(answer.findViewById(R.id.recycler_view), "Tea or coffee?").findViewById<View>(if (option == 0) R.id.option_1 else R.id.option_2).performClick()
        shown<View>(answer, R.id.submit_view).performClick()
        waitFor("the result screen") { shadowOf(app).peekNextStartedActivity() }
        return startNext()
    }

    /** A score under the required one keeps the chat locked: the unlock check tells the score needed. */
    @Test
    fun lowScoreTellsTheScoreNeeded() {
        signIn()
        val result = answer(addUser("Lin Yue"), option = 1)
        waitForText({ result.window.decorView }, "0%")
        shown<View>(result, R.id.message_view).performClick()
        waitForToast(app.getString(R.string.unlock_limited_error, 60))
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
    }

    /** A request to unlock the chat still waiting on the server: the unlock check says so. */
    @Test
    fun pendingRequestIsReported() {
        signIn()
        val lin = addUser("Lin Yue")
        val linQuestions = listOf(question("Tea or coffee?", 0, "Tea", "Coffee"))
        server.state.questions[lin.getString("uuid")] = linQuestions.toMutableList()
        answered(me, lin, 0, linQuestions, 1)
        answered(lin, me, 100, listOf(question("Sea or hills?", 0, "Sea", "Hills")), 0)
        server.state.unlockRequests["r1"] = JSONObject(mapOf("uuid" to "r1", "user_uuid" to me["uuid"],
            "to_user_uuid" to lin["uuid"], "target" to "chat", "status" to "pending"))
        val profile = openProfile(lin)
        waitForText({ profile.window.decorView }, app.getString(R.string.profile_question_to_me_answer))
        shown<View>(profile, R.id.to_me_view).performClick()
        val result = startNext<Activity>()
        waitForText({ result.window.decorView }, "0%")
        shown<View>(result, R.id.message_view).performClick()
        waitForToast(app.getString(R.string.unlock_request_pending_message))
    }

    /** A passing score unlocks the secret: the result's unlock button opens Lin's secret, its info, photo and voice pages. */
    @Test
    fun passingScoreOpensTheSecret() {
        signIn()
        val lin = addUser("Lin Yue")
        server.state.secrets[lin.getString("uuid")] = JSONObject(mapOf(
            "uuid" to "s1", "special_hobby" to "Sailing", "house" to 2, "marital_status" to "single",
            "private_images" to listOf(upload(lin, mapOf("width" to 16, "height" to 16), "image/png")),
            "private_audio" to upload(lin, mapOf("duration" to 65000, "url" to "https://audios.cdn.example/a1"), "audio/aac"),
        ))
        val result = answer(lin, option = 0)
        waitForText({ result.window.decorView }, "100%")
        waitFor("the chat offer") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.button_negative) }.performClick()
        shown<View>(result, R.id.action_view).performClick()
        waitFor("the secret") { shadowOf(app).peekNextStartedActivity() }
        val secret = startNext<FragmentActivity>()
        val detail = waitFor("the secret's page") { secret.supportFragmentManager.fragments.firstOrNull { it is SecretDetailFragment } }
        waitForText({ secret.window.decorView }, "Sailing")
        waitForText({ secret.window.decorView }, "2套")
        screenshot(secret.window, "secret-detail-info")
        val pager = secret.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)
        pager.setCurrentItem(1, false)
        val photo = waitFor("the photo page") { detail.childFragmentManager.fragments.firstOrNull { it is SecretPhotoFragment && it.isResumed } }
        waitForImage { photo.requireView() }
        screenshot(secret.window, "secret-detail-photo")
        pager.setCurrentItem(2, false)
        waitFor("the voice page") { detail.childFragmentManager.fragments.firstOrNull { it is SecretDetailAudioFragment && it.isResumed } }
        waitForText({ secret.window.decorView }, "01:05")
        screenshot(secret.window, "secret-detail-audio")
    }

    /** The card of a user found by the live tab's search, with [keys] in the wallet; its chat button tapped. */
    private fun chatFromCard(keys: Long) {
        signIn()
        addUser("Lin Yue")
        server.state.balances.getOrPut(me.getString("uuid")) { HashMap() }["key"] = keys
        val tab = openHomeTab("Live", LiveTabFragment::class.java)
        shown<View>(tab, R.id.search_view).performClick()
        val search = waitFor("the search dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        search.findViewById<EditText>(R.id.edit_text_view).setText("Lin Yue")
        LiveFixtures.tap(search.window!!.decorView, app.getString(R.string.live_tab_search))
        val card = waitFor("the user's card") { ShadowDialog.getLatestDialog()?.takeIf { it !== search && it.isShowing } }
        waitFor("its chat button") { card.findViewById<View>(R.id.chat_button)?.takeIf { it.isShown && it.width > 0 } }.performClick()
    }

    /** Keys unlock the chat with a user met from the live tab: one is paid and the chat opens. */
    @Test
    fun keysUnlockTheChatFromAUsersCard() {
        chatFromCard(keys = 10)
        val chat = waitFor("the chat") { shadowOf(app).peekNextStartedActivity() }
        assertEquals(MessageDetailActivity::class.java.name, chat.component!!.className)
        assertEquals(9L, server.state.balances.getValue(me.getString("uuid"))["key"])
    }

    /** Without the keys the server asks for (code 7), the card falls back to the unlock check, which opens the user's set. */
    @Test
    fun tooFewKeysFallBackToTheUnlockCheck() {
        chatFromCard(keys = 0)
        val answer = waitFor("the answer screen") { shadowOf(app).peekNextStartedActivity() }
        assertEquals(QuestionAnswerFragment::class.java.name, answer.getStringExtra("INTENT_EXTRAS_FRAGMENT_CLASS_NAME"))
        assertEquals(0L, server.state.balances.getValue(me.getString("uuid"))["key"])
    }
}
