/*
 * Helpers for the question and secret tests: they build JSON records in the shapes server.state
 * keeps and open a user's profile through its deep link. question makes a question record to put
 * in server.state.questions. answered appends a finished questionnaire from one user to another,
 * and upload registers a file under a new uuid. page finds the shown list item for a question, and
 * openProfile starts the profile the same way the editor is opened. The helpers that take user
 * records need the users to exist first, for example through signIn and addUser.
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
import com.alibaba.fastjson.JSONObject
import org.robolectric.Robolectric

/** Question sets and answers as the stand-in keeps them, and the screens that show them. */
abstract class QuestionTestBase : SocialTestBase() {

    /**
     * Each call draws a fresh random uuid, so two questions with the same text stay distinct. The
     * single correct index is wrapped in a list, and review_status is already passed.
     */
    fun question(text: String, correct: Int, vararg options: String) = JSONObject(mapOf(
        "uuid" to java.util.UUID.randomUUID().toString(), "description" to text, "options" to options.toList(),
        "correct_option_indexes" to listOf(correct), "review_status" to "passed",
    ))

    fun openProfile(user: JSONObject): Activity {
        Robolectric.buildActivity(DeepLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("tiantongreal://users/${user.getString("uuid")}"))).setup()
        // startNext returns whatever activity DeepLinkActivity started for the users uri.
        return startNext()
    }

    /** The shown page of [list] asking [question]. */
    fun page(list: RecyclerView, question: String): View = waitFor(question) {
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { item ->
            item.isShown && item.findViewById<android.widget.TextView>(R.id.text_view).text.toString() == question
        }
    }

    /** [from]'s answers to [to]'s [questions], as the stand-in keeps them once sent. */
    fun answered(from: JSONObject, to: JSONObject, score: Int, questions: List<JSONObject>, vararg answers: Int) {
        // zip pairs questions with answers in order and drops any extras on either side. For
        // example, two questions with answers 0 and 0 give each question uuid the list [0]. The
        // score is stored exactly as given and is not computed.
        server.state.questionnaires += JSONObject(mapOf(
            "uuid" to java.util.UUID.randomUUID().toString(), "user_uuid" to from["uuid"], "to_user_uuid" to to["uuid"],
            "answers" to questions.zip(answers.toList()).associate { (q, a) -> q.getString("uuid") to listOf(a) },
            "score" to score, "questions" to questions,
        ))
    }


    /** A file [owner] has uploaded, kept as the stand-in keeps uploads; its entry. */
    fun upload(owner: JSONObject, entry: Map<String, Any?>, contentType: String): JSONObject {
        val uuid = java.util.UUID.randomUUID().toString()
        // The content is a 16 x 16 blue PNG for every call, whatever contentType or entry says.
        val bitmap = android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.BLUE) }
        val bytes = java.io.ByteArrayOutputStream().also { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // The uuid and review_status are added after the caller's entry, so they win over any keys
        // of the same name.
        val json = JSONObject(entry + mapOf("uuid" to uuid, "review_status" to "passed"))
        // The upload is filed under the new uuid with the owner's uuid and the fixed usage
        // user_secret, and only its JSON entry is returned.
        server.state.uploads[uuid] = standin.ResourceRoutes.Upload(json, bytes, contentType, owner.getString("uuid"), "user_secret")
        return json
    }
}
