/*
 * Robolectric test that seeds one badge into the server state, opens the me tab, and checks the
 * title and the REAL ID built from the user's code; after scrolling down, it checks the badge,
 * taking a screenshot at each stage.
 */
package app.lanravel.real.ui.self

import android.view.View
import android.widget.ScrollView
import app.lanravel.real.R
import com.alibaba.fastjson.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelfFragmentTest : MeTestBase() {

    /** The me tab shows the user's name and REAL ID, then the wealth badge and the gift wall. */
    @Test
    fun meTabShowsNameRealIdAndBadges() {
        // Seeded before openMeTab, with level 1 to match the later "LV.1" check.
        server.state.badges += JSONObject(mapOf("uuid" to "rich-1", "series" to "rich", "level" to 1, "name" to "富豪", "score" to 0))
        val page = openMeTab()
        waitForText({ page.window.decorView }, "Me")
        waitForText({ page.window.decorView }, "REAL ID：" + me.getString("code"))
        screenshot(page, "self")
        (page.findViewById<View>(R.id.edit_info_layout).parent.parent as ScrollView).fullScroll(View.FOCUS_DOWN)
        waitForText({ page.window.decorView }, "LV.1")
        waitForText({ page.window.decorView }, "已点亮")
        screenshot(page, "self-badges")
    }
}
