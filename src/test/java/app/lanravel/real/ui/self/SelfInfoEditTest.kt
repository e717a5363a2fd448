package app.lanravel.real.ui.self

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import java.time.Duration
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.etc.mediapicker.PickerActivity
import app.lanravel.real.R
import app.lanravel.real.ui.crop.CropImageActivity
import com.edmodo.cropper.CropImageView
import app.lanravel.real.ui.base.FragmentContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelfInfoEditTest : MeTestBase() {

    private fun openEditor(): Activity {
        val tab = openMeTab()
        tap(tab, R.id.edit_info_layout)
        return startNext<FragmentContainerActivity>()
    }

    /** Opens the text input the editor starts for its result. */
    private fun openInput(editor: Activity): Pair<Intent, Activity> {
        val intent = waitFor("the input screen") { shadowOf(editor).nextStartedActivityForResult }.intent
        return intent to Robolectric.buildActivity(FragmentContainerActivity::class.java, intent).setup().get()
    }

    private fun returnResult(editor: Activity, intent: Intent, input: Activity) {
        waitFor("input closed") { input.isFinishing.takeIf { it } }
        shadowOf(editor).receiveResult(intent, shadowOf(input).resultCode, shadowOf(input).resultIntent)
    }

    /** Name, introduction, birthday and region edited through their screens and dialogs, then saved. */
    @Test
    fun editsAndSavesTheProfile() {
        val editor = openEditor()
        screenshot(editor, "edit")

        tap(editor, R.id.name_layout)
        var (intent, input) = openInput(editor)
        screenshot(input, "edit-input")
        type(input, R.id.edit_text_view, "Lin")
        tap(input, R.id.done_view)
        returnResult(editor, intent, input)
        waitForText({ editor.window.decorView }, "Lin")

        tap(editor, R.id.desc_layout)
        openInput(editor).let { (i, a) -> intent = i; input = a }
        type(input, R.id.edit_text_view, "I like hiking.")
        tap(input, R.id.done_view)
        returnResult(editor, intent, input)
        waitForText({ editor.window.decorView }, "I like hiking.")

        tap(editor, R.id.birth_layout)
        val date = waitFor("date dialog") { (editor as FragmentActivity).supportFragmentManager.findFragmentByTag("datepicker.SkyDateDialog") }
        screenshot(date.requireView().rootView, "edit-date")
        tap(date.requireView(), editor.getString(R.string.me_done))
        waitForText({ editor.window.decorView }, "岁")

        tap(editor, R.id.location_layout)
        val region = waitFor("region dialog") { (editor as FragmentActivity).supportFragmentManager.findFragmentByTag("talnotor.TalnoTorDialog") }
        // The wheels settle on the current region a moment after the regions load.
        waitFor("regions loaded") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); region.requireView().findViewById<View>(R.id.loading_view).takeIf { !it.isShown } }
        screenshot(region.requireView().rootView, "edit-region")
        region.requireView().findViewById<View>(R.id.done_view).takeIf { it.isShown && it.width > 0 }!!.performClick()
        waitForText({ editor.window.decorView }, "东城区")

        tap(editor, R.id.save_view)
        waitFor("saved and closed") { editor.isFinishing.takeIf { it } }
        assertEquals("Lin", me["name"])
        assertEquals("I like hiking.", me["description"])
        assertEquals("110101", me["adcode"])
    }

    /** Runs the screen that [from] started for its result, and hands the result back. */
    private fun <A : Activity> runForResult(from: Activity, type: Class<A>, use: (A) -> Unit) {
        val intent = waitFor("${type.simpleName} started") { shadowOf(from).nextStartedActivityForResult }.intent
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        use(screen)
        waitFor("${type.simpleName} closed") { screen.isFinishing.takeIf { it } }
        shadowOf(from).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** A cover photo picked from the device's photos and cropped goes up with the profile. */
    @Test
    fun picksCropsAndSavesACoverPhoto() {
        DevicePhotos.install()
        shadowOf(app).grantPermissions(PickerActivity.STORAGE_PERMISSION)
        val editor = openEditor()
        tap(editor, R.id.empty_cover_layout)
        runForResult(editor, PickerActivity::class.java) { picker ->
            val grid = shown<RecyclerView>(picker, R.id.mp_recycler_view)
            val photo = waitFor("the photo") { grid.getChildAt(0)?.takeIf { it.isShown && it.height > 0 } }
            screenshot(picker, "picker")
            photo.performClick()
        }
        runForResult(editor, CropImageActivity::class.java) { crop ->
            waitFor("the picture") { runCatching { crop.findViewById<CropImageView>(R.id.crop_view).croppedImage }.getOrNull() }
            screenshot(crop, "crop")
            tap(crop, R.id.done)
        }
        waitForText({ editor.window.decorView }, "1/6")
        screenshot(editor, "edit-photo")

        tap(editor, R.id.save_view)
        waitFor("saved and closed") { editor.isFinishing.takeIf { it } }
        assertEquals(1, me.getJSONArray("image_uuids").size)
    }

    /** A name left blank cannot be submitted: the done button stays off and nothing is returned. */
    @Test
    fun blankNameIsRefused() {
        val editor = openEditor()
        tap(editor, R.id.name_layout)
        val (_, input) = openInput(editor)
        type(input, R.id.edit_text_view, "   ")
        assertFalse(shown<TextView>(input, R.id.done_view).isEnabled)
        assertFalse(input.isFinishing)
    }
}
