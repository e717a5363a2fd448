/*
 * Robolectric tests of the secret editor, which is opened through DeepLinkActivity with the
 * user_secret deep link and checked against what reaches server.state.secrets and
 * server.state.uploads. Each test seeds the server user or secret, signs in, and then opens the
 * editor with openEditor. Wheel pickers are driven by pick. Child pages, such as the hobby input
 * and the voice recorder, are taken with startNext, and their results are handed back to the
 * editor by hand through receiveResult. Screenshots are taken along the way, and a test passes
 * once its waits see the expected text and its asserts match the server record.
 */
package app.lanravel.real.ui.secret.edit

import android.app.Activity
import android.Manifest
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import app.config.PermissionConfig
import app.imageview.ImageInfo
import app.lanravel.real.ui.others.LargePhotoActivity
import com.alibaba.fastjson.JSONObject
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import app.lanravel.real.R
import app.lanravel.real.ui.base.DeepLinkActivity
import app.lanravel.real.ui.secret.question.QuestionTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import org.robolectric.shadows.ShadowDialog

/** Editing one's own secret from its deep link. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SecretEditTest : QuestionTestBase() {

    /**
     * Runs DeepLinkActivity through setup with the user_secret uri, then takes the activity it
     * starts as the editor. The editor is returned only once its scroll_view is shown, so callers
     * can look up its rows straight away.
     */
    private fun openEditor(): Activity {
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("tiantongreal://user_secret"))).setup()
        return startNext<Activity>().also { shown<View>(it, R.id.scroll_view) }
    }

    /** Taps [row], then the done button of the picker it opens. */
    private fun pick(editor: Activity, row: Int, shot: String? = null): Dialog {
        // Remembers the dialog already showing so the wait below accepts only a new one; otherwise
        // a picker left over from an earlier pick would satisfy the wait at once.
        val before = ShadowDialog.getLatestDialog()
        shown<View>(editor, row).performClick()
        val dialog = waitFor("the picker") { ShadowDialog.getLatestDialog()?.takeIf { it !== before && it.isShowing } }
        // The done button counts only once it is shown and laid out with a non-zero width, so the
        // click lands on a measured view.
        val done = waitFor("its done button") { dialog.findViewById<View>(R.id.done_view)?.takeIf { it.isShown && it.width > 0 } }
        // The screenshot is taken only when a name is given; leavingUnsavedAsksAndKeepsNothing
        // passes none.
        shot?.let { screenshot(dialog.window!!, it) }
        done.performClick()
        return dialog
    }

    /** The hobby typed on its own page and each picker's choice show in the editor and are saved. */
    @Test
    fun editedSecretIsSaved() {
        // The server user's gender is set before sign-in. Here it is female, and the size is
        // expected as a three-number female_size; maleSizeIsPicked sets male and expects a single
        // value.
        server.state.userByMobile("13800000000")["gender"] = "female"
        signIn()
        val editor = openEditor()
        screenshot(editor.window, "secret-edit")

        shown<View>(editor, R.id.special_hobby_layout).performClick()
        val input = startNext<Activity>()
        input.findViewById<EditText>(R.id.edit_text_view).setText("Rock climbing")
        screenshot(input.window, "secret-edit-input")
        shown<View>(input, R.id.done_view).performClick()
        // Robolectric does not deliver the input page's result by itself, so the intent the editor
        // started and the page's resultCode and resultIntent are passed to receiveResult, as the
        // system would after the page finishes.
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, shadowOf(input).resultCode, shadowOf(input).resultIntent)
        waitForText({ editor.window.decorView }, "Rock climbing")

        // Done is pressed without turning any wheel, so each value checked below is what that
        // picker holds when it opens, for example single and 1 house.
        pick(editor, R.id.marital_status_layout, "secret-dialog-marriage")
        waitForText({ editor.window.decorView }, "单身")
        pick(editor, R.id.house_layout, "secret-dialog-house")
        waitForText({ editor.window.decorView }, "1套")
        // No text wait follows the car pick, and the car value is not asserted.
        pick(editor, R.id.car_layout, "secret-dialog-car")
        pick(editor, R.id.size_layout, "secret-dialog-female-size")
        waitForText({ editor.window.decorView }, "80 60 80")
        screenshot(editor.window, "secret-edit-filled")

        shown<View>(editor, R.id.save_view).performClick()
        // The secret is keyed by the signed-in user's uuid and stays null until the save reaches
        // the server, which is what the wait polls for.
        val secret = waitFor("the secret saved") { server.state.secrets[me.getString("uuid")] }
        assertEquals("Rock climbing", secret["special_hobby"])
        assertEquals("single", secret["marital_status"])
        // The house is stored as the number 1, while the editor shows its label.
        assertEquals(1, secret["house"])
        assertEquals(listOf(80, 60, 80), secret["female_size"])
        // A successful save also finishes the editor.
        waitFor("the editor closed") { editor.isFinishing.takeIf { it } }
    }

    /** A man's size is picked on the one-wheel picker. */
    @Test
    fun maleSizeIsPicked() {
        // A male gender switches the size row to the one-wheel picker, whose default shows as
        // 10cm.
        server.state.userByMobile("13800000000")["gender"] = "male"
        signIn()
        val editor = openEditor()
        pick(editor, R.id.size_layout, "secret-dialog-male-size")
        waitForText({ editor.window.decorView }, "10cm")
    }

    /** A saved car of 110, the picker's ">100w" choice, shows that label. */
    @Test
    fun carOverAHundredShowsTheCapLabel() {
        signIn()
        // Seeded after signIn because the key needs me's uuid, and before openEditor so the editor
        // loads a car of 110, which should show the >100w label.
        server.state.secrets[me.getString("uuid")] = JSONObject(mapOf("uuid" to "s1", "car" to 110))
        val editor = openEditor()
        waitForText({ editor.window.decorView }, ">100w")
    }

    /** Leaving with a change unsaved asks first; leaving anyway stores nothing. */
    @Test
    fun leavingUnsavedAsksAndKeepsNothing() {
        signIn()
        val editor = openEditor()
        pick(editor, R.id.house_layout)
        waitForText({ editor.window.decorView }, "1套")
        (editor as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        // The back press with an unsaved house change must raise a dialog rather than finish the
        // editor.
        val prompt = waitFor("the prompt") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        waitForText({ prompt.window!!.decorView }, "直接退出")
        // Among the prompt's text views, the first whose text matches is clicked.
        texts(prompt.window!!.decorView).first { it.text.toString() == "直接退出" }.performClick()
        waitFor("the editor closed") { editor.isFinishing.takeIf { it } }
        // An empty map shows that leaving stored no secret at all.
        assertTrue(server.state.secrets.isEmpty())
    }

    /** Records on the voice page a clip of [durationMs] (none when null: too short to read). */
    private fun record(page: Activity, durationMs: Long?) =
        holdToRecord(shown(page, R.id.audio_record_view), page.findViewById(R.id.apv_action_view), "松开试听", durationMs)

    /** A voice recorded on its page shows in the editor and is uploaded with the saved secret. */
    @Test
    fun recordedVoiceIsSaved() {
        signIn()
        // RECORD_AUDIO is granted up front so the recorder page does not stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val editor = openEditor()
        shown<View>(editor, R.id.audio_record_view).performClick()
        val page = startNext<Activity>()
        screenshot(page.window, "secret-audio-record")
        // A 6000 ms hold produces a clip whose duration reappears in the upload entry below.
        record(page, 6000)
        waitForText({ page.window.decorView }, "点击试听")
        screenshot(page.window, "secret-audio-recorded")
        shown<View>(page, R.id.apv_record_complete_view).performClick()
        // As with the hobby page, the recorder page's result is handed back to the editor by hand.
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        waitForText({ editor.window.decorView }, app.getString(R.string.secret_audio_rerecord))
        shown<View>(editor, R.id.audio_player_view)
        screenshot(editor.window, "secret-edit-audio")

        shown<View>(editor, R.id.save_view).performClick()
        val secret = waitFor("the secret saved") { server.state.secrets[me.getString("uuid")] }
        // single() fails unless exactly one upload exists, so saving must upload the clip exactly
        // once.
        val upload = server.state.uploads.values.single()
        assertEquals("user_secret_private_audio", upload.usage)
        assertEquals(6000L, upload.entry.getLongValue("duration"))
        // The saved secret refers to the audio only by the upload's uuid.
        assertEquals(upload.entry["uuid"], secret.getJSONObject("private_audio")["uuid"])
    }

    /** A recording too short to read is dropped with a word, and the page stays ready to record. */
    @Test
    fun tooShortRecordingIsDropped() {
        signIn()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val editor = openEditor()
        shown<View>(editor, R.id.audio_record_view).performClick()
        val page = startNext<Activity>()
        // A null duration makes a clip too short to read, so no result is produced and the toast
        // below is expected.
        record(page, null)
        waitForToast("录音时间过短")
        waitForText({ page.window.decorView }, "长按录音")
        // The complete button stays gone, so there is nothing to hand back to the editor.
        assertEquals(View.GONE, page.findViewById<View>(R.id.apv_record_complete_view).visibility)
    }

    /** A photo picked from the gallery into an empty slot shows there and is uploaded with the saved secret. */
    @Test
    fun pickedPhotoIsSaved() {
        signIn()
        // The image read permission is granted so tapping the slot goes straight to the gallery
        // pick.
        shadowOf(app).grantPermissions(PermissionConfig.READ_IMAGE_PERMISSION)
        val editor = openEditor()
        // The slot is a container, and the tap goes to its inner image_view.
        val slot = editor.findViewById<View>(R.id.image_view_1)
        shown<View>(editor, R.id.image_view_1)
        slot.findViewById<View>(R.id.image_view).performClick()
        // The gallery intent the editor started is captured so its result can be answered below.
        val pick = shadowOf(editor).nextStartedActivityForResult
        // A real 64 x 48 PNG is written to the cache, so the returned file uri points at readable
        // image data.
        val photo = File(app.cacheDir, "sea.png").apply {
            outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(0, 120, 200)) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The slot's delete_view shows only once a photo fills the slot.
        waitFor("the photo in its slot") { slot.findViewById<View>(R.id.delete_view).takeIf { it.isShown } }

        shown<View>(editor, R.id.save_view).performClick()
        val secret = waitFor("the secret saved") { server.state.secrets[me.getString("uuid")] }
        val upload = server.state.uploads.values.single()
        assertEquals("user_secret_private_images", upload.usage)
        // private_images is mapped from its objects to their uuids and must equal the one uploaded
        // uuid.
        assertEquals(listOf(upload.entry["uuid"]), secret.getJSONArray("private_images").map { (it as JSONObject)["uuid"] })
    }

    /** A saved photo of the secret shows in its slot; tapped, it opens in the photo viewer from the image host. */
    @Test
    fun savedPhotoOpensInTheViewer() {
        signIn()
        // Registers a 16 x 16 PNG owned by me and returns its entry, which carries its uuid.
        val photo = upload(me, mapOf("width" to 16, "height" to 16), "image/png")
        // The secret lists that entry as its one private image before the editor loads.
        server.state.secrets[me.getString("uuid")] = JSONObject(mapOf("uuid" to "s1", "private_images" to listOf(photo)))
        val editor = openEditor()
        val slot = shown<View>(editor, R.id.image_view_1)
        waitForImage { slot }
        slot.findViewById<View>(R.id.image_view).performClick()
        // The viewer is started asynchronously, so the test waits until a start is recorded and
        // then takes it as LargePhotoActivity.
        val viewer = waitFor("the viewer") { shadowOf(app).peekNextStartedActivity() }.let { startNext<LargePhotoActivity>() }
        // The ImageInfo extra's host plus path must be the image host followed by the photo's
        // uuid.
        assertEquals("images.cdn.example/${photo["uuid"]}", viewer.intent.getParcelableExtra<ImageInfo>("LARGE_DRAWEE_INFO")!!.uri!!.let { it.host + it.path })
        waitForImage { viewer.window.decorView }
        screenshot(viewer.window, "secret-photo-viewer")
    }
}
