/*
 * Robolectric tests of the question-set flow reached from another user's profile: answering that
 * user's set, reading results and sharing them, and a submission the server refuses. Each test
 * signs in, adds a user, and seeds server.state.questions under that user's uuid. Where results
 * should already exist, it also adds questionnaires through answered, and all of this happens
 * before openProfile. The profile card's text shows which state was loaded, and later screens are
 * taken with startNext. Assertions read server.state.questionnaires and the intents that get
 * started.
 */
package app.lanravel.real.ui.secret.question

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.R
import app.lanravel.real.ui.SocialTestBase
import app.lanravel.real.ui.base.DeepLinkActivity
import app.lanravel.real.ui.message.detail.MessageDetailActivity
import com.alibaba.fastjson.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuestionAnswerTest : QuestionTestBase() {

    /** From a profile's questionnaire card: answering the set shows the score, and a passing one offers the chat. */
    @Test
    fun answeringASetShowsTheScoreAndOpensTheChat() {
        signIn()
        val lin = addUser("Lin Yue")
        // The correct indexes are 0 and 1. The taps below choose option_1 on the first question
        // and option_2 on the second, and the server is expected to score the submission 100.
        server.state.questions[lin.getString("uuid")] = mutableListOf(
            question("Tea or coffee?", 0, "Tea", "Coffee"), question("Cats or dogs?", 1, "Cats", "Dogs"))
        val profile = openProfile(lin)
        // The empty-message text shows that no answers exist yet, so to_user_view leads to
        // answering.
        waitForText({ profile.window.decorView }, app.getString(R.string.profile_question_to_user_empty_message))
        screenshot(profile.window, "profile-questionnaire-card")
        shown<View>(profile, R.id.to_user_view).performClick()

        val answer = startNext<Activity>()
        waitForText({ answer.window.decorView }, "Lin Yue")
        screenshot(answer.window, "question-answer-intro")
        // action_view leaves the intro and shows the questions.
        shown<View>(answer, R.id.action_view).performClick()
        val list = answer.findViewById<RecyclerView>(R.id.recycler_view)
        waitForText({ answer.window.decorView }, "Tea or coffee?")
        screenshot(answer.window, "question-answer-page")
        // page waits for the shown list item with this question text, so the tap hits the visible
        // page.
        page(list, "Tea or coffee?").findViewById<View>(R.id.option_1).performClick()
        page(list, "Cats or dogs?").findViewById<View>(R.id.option_2).performClick()
        shown<View>(answer, R.id.submit_view).performClick()

        // The result screen starts after the submission returns, so the test waits for a recorded
        // start before taking it.
        val result = waitFor("the result screen") { shadowOf(app).peekNextStartedActivity() }.let { startNext<Activity>() }
        waitForText({ result.window.decorView }, "100%")
        // Exactly one questionnaire must be stored, and its score is 100.
        assertEquals(100, server.state.questionnaires.single().getIntValue("score"))
        // Only a showing dialog with button_positive counts as the chat offer, so other dialogs
        // are passed over.
        val dialog = waitFor("the chat offer") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.button_positive) != null } }
        screenshot(result.window, "question-result")
        screenshot(dialog.window!!, "question-result-allow-chat")
        dialog.findViewById<View>(R.id.button_positive).performClick()
        val chat = waitFor("the chat") { shadowOf(app).peekNextStartedActivity() }
        // Only the target of the started intent is checked; the chat screen itself is not run.
        assertEquals(MessageDetailActivity::class.java.name, chat.component!!.className)
    }

    /** With both sets answered, the profile's card opens one's own answers, which share as an image through the chooser. */
    @Test
    fun resultFromTheProfileSharesAsAnImage() {
        signIn()
        val lin = addUser("Lin Yue")
        val linQuestions = listOf(question("Tea or coffee?", 0, "Tea", "Coffee"), question("Cats or dogs?", 1, "Cats", "Dogs"))
        server.state.questions[lin.getString("uuid")] = linQuestions.toMutableList()
        // My answers are 0 and 0. The second question's correct index is 1, so one of two is
        // right, and the score of 50 is stored as given.
        answered(me, lin, 50, linQuestions, 0, 0)
        // The other user's answers to my set make both cards show answered states.
        answered(lin, me, 100, listOf(question("Sea or hills?", 0, "Sea", "Hills")), 0)
        val profile = openProfile(lin)
        // The to_me_answer text shows that my answers exist, so to_me_view opens them.
        waitForText({ profile.window.decorView }, app.getString(R.string.profile_question_to_me_answer))
        shown<View>(profile, R.id.to_me_view).performClick()

        val result = startNext<Activity>()
        waitForText({ result.window.decorView }, "50%")
        // The second answer index 0 picks Cats, which appears beside the 我 prefix.
        waitForText({ result.window.decorView }, "我 Cats")
        shown<View>(result, R.id.answer_share_view).performClick()
        val share = startNext<Activity>()
        waitForText({ share.window.decorView }, "50%")
        val more = waitForText({ share.window.decorView }, "更多")
        screenshot(share.window, "question-result-share")
        // The label itself has no click listener, so the test walks up its parents to the first
        // one that has a listener and clicks that.
        generateSequence<View>(more) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val chooser = waitFor("the chooser") { shadowOf(app).peekNextStartedActivity() }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("image/*", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
    }

    /** Answers to a set its owner has since taken down are refused with the server's message, and the screen stays. */
    @Test
    fun answersToAWithdrawnSetAreRefused() {
        signIn()
        val lin = addUser("Lin Yue")
        server.state.questions[lin.getString("uuid")] = mutableListOf(question("Tea or coffee?", 0, "Tea", "Coffee"))
        val profile = openProfile(lin)
        waitForText({ profile.window.decorView }, app.getString(R.string.profile_question_to_user_empty_message))
        shown<View>(profile, R.id.to_user_view).performClick()
        val answer = startNext<Activity>()
        shown<View>(answer, R.id.action_view).performClick()
        page(answer.findViewById(R.id.recycler_view), "Tea or coffee?").findViewById<View>(R.id.option_2).performClick()
        // Clearing the questions between answering and submitting makes the server reject the
        // submission.
        server.state.questions.clear()
        shown<View>(answer, R.id.submit_view).performClick()
        waitForToast("问答不存在")
        // The refused submission stores no questionnaire, and the answering screen stays open.
        assertTrue(server.state.questionnaires.isEmpty())
        assertFalse(answer.isFinishing)
    }

    /** Lin's answers to one's own set open from the profile's card, with the option Lin picked beside the right one. */
    @Test
    fun answersToOnesOwnSetShowFromTheProfile() {
        signIn()
        val lin = addUser("Lin Yue")
        val linQuestions = listOf(question("Tea or coffee?", 0, "Tea", "Coffee"))
        server.state.questions[lin.getString("uuid")] = linQuestions.toMutableList()
        // The other user answered my set with index 1 (Hills) where index 0 is correct, hence the
        // score of 0.
        answered(me, lin, 100, linQuestions, 0)
        answered(lin, me, 0, listOf(question("Sea or hills?", 0, "Sea", "Hills")), 1)
        val profile = openProfile(lin)
        waitForText({ profile.window.decorView }, app.getString(R.string.profile_question_to_user_answer))
        shown<View>(profile, R.id.to_user_view).performClick()

        val result = startNext<Activity>()
        waitForText({ result.window.decorView }, "Sea or hills?")
        // The other user's pick, Hills, shows with the TA prefix, and the correct option, Sea,
        // shows with the 我 prefix.
        waitForText({ result.window.decorView }, "TA Hills")
        waitForText({ result.window.decorView }, "我 Sea")
        waitForText({ result.window.decorView }, "TA答")
        // The questioner share button must be shown on this view of one's own set.
        shown<View>(result, R.id.questioner_share_view)
    }
}
