package app.lanravel.real.ui.self

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import kotlin.math.abs
import java.time.Duration
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.etc.mediapicker.PickerActivity
import app.lanravel.real.R
import app.lanravel.real.ui.crop.CropImageActivity
import com.edmodo.cropper.CropImageView
import app.lanravel.real.ui.base.FragmentContainerActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelfInfoEditTest : MeTestBase() {

    /** Opens the editor from the me tab of [home], which it covers (home pauses). */
    private fun openEditor(home: Activity = openMeTab()): Activity {
        tap(home, R.id.edit_info_layout)
        return startNext<FragmentContainerActivity>().also { homeController.pause() }
    }

    /** Saves the editor; it closes and the me tab beneath it resumes. */
    private fun save(editor: Activity) {
        tap(editor, R.id.save_view)
        waitFor("saved and closed") { editor.isFinishing.takeIf { it } }
        homeController.resume()
    }

    /** A finger drags [view] down by [dy] pixels, slowly, and holds still before it lifts (no fling). */
    private fun drag(view: View, dy: Int) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + 10f
        val down = SystemClock.uptimeMillis()
        val moves = (0..20).map { y + dy * it / 20f } + List(4) { y + dy }
        moves.forEachIndexed { i, fingerY ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; moves.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val event = MotionEvent.obtain(down, down + i * 50L, action, x, fingerY, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** The text of the row at the middle of the wheel [wheel]: what it has picked. */
    private fun picked(wheel: RecyclerView): String = (0 until wheel.childCount).map { wheel.getChildAt(it) as TextView }
        .minBy { abs(it.top + it.bottom - wheel.height) }.text.toString()

    /** Opens the text input the editor starts for its result. */
    private fun openInput(editor: Activity): Pair<Intent, Activity> {
        val intent = waitFor("the input screen") { shadowOf(editor).nextStartedActivityForResult }.intent
        return intent to Robolectric.buildActivity(FragmentContainerActivity::class.java, intent).setup().get()
    }

    private fun returnResult(editor: Activity, intent: Intent, input: Activity) {
        waitFor("input closed") { input.isFinishing.takeIf { it } }
        shadowOf(editor).receiveResult(intent, shadowOf(input).resultCode, shadowOf(input).resultIntent)
    }

    /**
     * Name, introduction, birthday (the year wheel dragged back to 1988) and region edited and
     * saved: the me tab shows the completion the editor showed, and the editor reopened shows them.
     */
    @Test
    fun editsAndSavesTheProfile() {
        // A registered user has told their gender, which both completions count.
        server.state.userByMobile("13800000000")["gender"] = "female"
        val home = openMeTab()
        val editor = openEditor(home)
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
        val date = waitFor("date dialog") { (editor as FragmentActivity).supportFragmentManager.findFragmentByTag("datepicker.SkyDateDialog") as DialogFragment? }
        screenshot(date.requireView().rootView, "edit-date")
        val years = date.requireView().findViewById<RecyclerView>(R.id.year_recycler)
        drag(years, (picked(years).removeSuffix("年").toInt() - 1988) * years.getChildAt(0).height)
        waitFor("1988 picked") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); picked(years).takeIf { it == "1988年" && years.scrollState == RecyclerView.SCROLL_STATE_IDLE } }
        assertTrue(date.requireDialog().isShowing)
        screenshot(date.requireView().rootView, "edit-date-1988")
        val age = date.requireView().findViewById<TextView>(R.id.content_view).text.toString()
        tap(date.requireView(), editor.getString(R.string.me_done))
        waitForText({ editor.window.decorView }, age)

        tap(editor, R.id.location_layout)
        val region = waitFor("region dialog") { (editor as FragmentActivity).supportFragmentManager.findFragmentByTag("talnotor.TalnoTorDialog") }
        // The wheels settle on the current region a moment after the regions load.
        waitFor("regions loaded") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); region.requireView().findViewById<View>(R.id.loading_view).takeIf { !it.isShown } }
        screenshot(region.requireView().rootView, "edit-region")
        region.requireView().findViewById<View>(R.id.done_view).takeIf { it.isShown && it.width > 0 }!!.performClick()
        waitForText({ editor.window.decorView }, "北京市东城区")
        val completion = shown<TextView>(editor, R.id.degree_completion_view).text.removePrefix("完成度").toString()

        save(editor)
        waitFor("the me tab's completion") { shown<TextView>(home, R.id.progress_text_view).takeIf { it.text.toString() == completion } }
        val reopened = openEditor(home)
        waitForText({ reopened.window.decorView }, "北京市东城区")
        waitForText({ reopened.window.decorView }, age)
        waitForText({ reopened.window.decorView }, "完成度$completion")
        screenshot(reopened, "edit-reopened")
    }

    /** Runs the screen that [from] started for its result, and hands the result back. */
    private fun <A : Activity> runForResult(from: Activity, type: Class<A>, use: (A) -> Unit) {
        val intent = waitFor("${type.simpleName} started") { shadowOf(from).nextStartedActivityForResult }.intent
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        use(screen)
        waitFor("${type.simpleName} closed") { screen.isFinishing.takeIf { it } }
        shadowOf(from).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** A cover photo picked from the device's photos and cropped: once saved, the me tab shows it as the avatar and the editor reopened holds it. */
    @Test
    fun picksCropsAndSavesACoverPhoto() {
        DevicePhotos.install()
        shadowOf(app).grantPermissions(PickerActivity.STORAGE_PERMISSION)
        val home = openMeTab()
        val editor = openEditor(home)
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

        save(editor)
        waitForImage { shown<View>(home, R.id.avatar_view) }
        screenshot(home, "self-avatar")
        val reopened = openEditor(home)
        waitForText({ reopened.window.decorView }, "1/6")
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
