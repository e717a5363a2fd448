/*
 * Robolectric tests of the user's own question set, entered through a deep link. openIntro and
 * start lead to either the editor (when the user has no questions) or the set's page (when
 * questions are already seeded on the server). fill types a question and its options into the
 * editor, adding option rows as needed. The tests then check both the screens and the questions
 * stored in the server state under the signed-in user's uuid. Results from the editor are handed
 * back to the page by hand with receiveResult.
 */
package app.lanravel.real.ui.self.questions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import app.lanravel.real.R
import app.lanravel.real.ui.secret.question.QuestionTestBase
import app.lanravel.real.ui.base.DeepLinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SelfQuestionTest : QuestionTestBase() {

    private fun openIntro(): Activity {
        // The deep-link activity is only set up, not kept; what matters is the activity it starts,
        // which startNext then builds.
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("tiantongreal://user_questions"))).setup()
        return startNext()
    }

    /** Taps the intro's start button until the loaded set lets it open the next screen. */
    private fun <A : Activity> start(intro: Activity): A {
        val done = intro.findViewById<View>(R.id.done_view)
        // peekNextStartedActivity leaves the intent in place, so startNext below can still take
        // it; a click that starts nothing yet makes waitFor try again.
        waitFor("the next screen") { done.performClick(); shadowOf(app).peekNextStartedActivity() }
        return startNext()
    }

    /**
     * Options go in by index: when the list shows no row at that index, the add button makes one,
     * and waitFor holds until the row exists. For example, the third option on an editor showing
     * two rows triggers one add, since index 2 is not below a childCount of 2.
     */
    private fun fill(editor: Activity, question: String, vararg options: String) {
        editor.findViewById<EditText>(R.id.question_edit_text).setText(question)
        val list = editor.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        options.forEachIndexed { index, option ->
            if (index >= list.childCount) editor.findViewById<View>(R.id.answer_add_view).performClick()
            waitFor("option ${index + 1}") { list.getChildAt(index) }.findViewById<EditText>(R.id.answer_edit_text).setText(option)
        }
    }

    /** With no questions yet, the intro opens the editor; the question saved there shows on the set's page. */
    @Test
    fun firstQuestionWrittenInTheEditorShowsOnThePage() {
        signIn()
        val intro = openIntro()
        screenshot(intro.window, "self-question-intro")
        val editor = start<Activity>(intro)
        fill(editor, "Favourite season?", "Spring", "Winter", "Autumn")
        val list = editor.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        // Marks the second row, "Winter", as correct, which the server must store as index 1.
        list.getChildAt(1).findViewById<View>(R.id.answer_check_view).performClick()
        screenshot(editor.window, "self-question-editor")
        editor.findViewById<View>(R.id.save_view).performClick()

        // The page is the activity the editor starts after saving; the peek only waits for it to
        // be started.
        val page = waitFor("the set's page") { shadowOf(app).peekNextStartedActivity() }.let { startNext<Activity>() }
        waitForText({ page.window.decorView }, "Favourite season?")
        waitForText({ page.window.decorView }, "Autumn")
        screenshot(page.window, "self-question-page")
        // single() fails unless exactly one question was stored for the user.
        val stored = server.state.questions.getValue(me.getString("uuid")).single()
        assertEquals(listOf("Spring", "Winter", "Autumn"), stored["options"])
        assertEquals(listOf(1), stored["correct_option_indexes"])
    }

    /** On the set's page a question is changed in the editor and another deleted. */
    @Test
    fun pageEditsAndDeletesQuestions() {
        signIn()
        // Two questions are seeded before the intro opens, so start lands on the set's page rather
        // than the editor.
        server.state.questions[me.getString("uuid")] = mutableListOf(question("Tea or coffee?", 0, "Tea", "Coffee"), question("Cats or dogs?", 0, "Cats", "Dogs"))
        val page = start<Activity>(openIntro())
        waitForText({ page.window.decorView }, "Cats or dogs?")
        val list = page.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)

        list.getChildAt(0).findViewById<View>(R.id.edit_view).performClick()
        val editor = startNext<Activity>()
        fill(editor, "Tea, coffee or juice?", "Tea", "Coffee", "Juice")
        editor.findViewById<View>(R.id.save_view).performClick()
        // Waits on the server first, so the stored change is proven before the page is handed the
        // editor's result.
        waitFor("the edit stored") { server.state.questions.getValue(me.getString("uuid"))[0].takeIf { it["description"] == "Tea, coffee or juice?" } }
        waitFor("the editor's result") { shadowOf(editor).resultIntent }
        // The page started the editor for a result; that request's intent and the editor's result
        // code and intent are passed back to the page, as the platform would do.
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        waitForText({ page.window.decorView }, "Juice")

        list.getChildAt(1).findViewById<View>(R.id.delete_view).performClick()
        val dialog = waitFor("the delete confirmation") { org.robolectric.shadows.ShadowDialog.getLatestDialog() }
        // The confirmation may be a standard dialog with a positive button or a custom one; either
        // way its delete action is clicked.
        dialog.findViewById<View>(android.R.id.button1)?.performClick() ?: texts(dialog.window!!.decorView).first { it.text == app.getString(R.string.delete) }.performClick()
        waitFor("the delete stored") { server.state.questions.getValue(me.getString("uuid")).takeIf { it.size == 1 } }
        waitFor("the row gone") { list.childCount.takeIf { it == 1 } }
    }

    /** After the first question is deleted, editing the row that moved up changes that question on the page. */
    @Test
    fun editAfterADeleteChangesTheRowThatMovedUp() {
        signIn()
        server.state.questions[me.getString("uuid")] = mutableListOf(question("Tea or coffee?", 0, "Tea", "Coffee"), question("Cats or dogs?", 0, "Cats", "Dogs"))
        val page = start<Activity>(openIntro())
        waitForText({ page.window.decorView }, "Cats or dogs?")
        val list = page.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)

        list.getChildAt(0).findViewById<View>(R.id.delete_view).performClick()
        val dialog = waitFor("the delete confirmation") { org.robolectric.shadows.ShadowDialog.getLatestDialog() }
        dialog.findViewById<View>(android.R.id.button1)?.performClick() ?: texts(dialog.window!!.decorView).first { it.text == app.getString(R.string.delete) }.performClick()
        waitFor("the row gone") { list.childCount.takeIf { it == 1 } }

        list.getChildAt(0).findViewById<View>(R.id.edit_view).performClick()
        val editor = startNext<Activity>()
        fill(editor, "Cats, dogs or birds?", "Cats", "Dogs", "Birds")
        editor.findViewById<View>(R.id.save_view).performClick()
        waitFor("the editor's result") { shadowOf(editor).resultIntent }
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        waitForText({ page.window.decorView }, "Cats, dogs or birds?")
    }

    /** A question without its correct option is refused before anything is sent. */
    @Test
    fun questionWithoutCorrectOptionIsRefused() {
        signIn()
        val editor = start<Activity>(openIntro())
        fill(editor, "Favourite season?", "Spring", "Winter")
        editor.findViewById<View>(R.id.save_view).performClick()
        // The refusal is read from the latest popup window's content, not from a toast.
        waitForText({ shadowOf(app).latestPopupWindow.contentView }, "请选择正确答案")
        // isNullOrEmpty accepts both no list for the user and an empty one.
        assertTrue(server.state.questions[me.getString("uuid")].isNullOrEmpty())
    }
}
