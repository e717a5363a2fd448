package app.lanravel.real.ui.self

import app.lanravel.real.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelfFragmentTest : MeTestBase() {

    /** The me tab shows the user's name and REAL ID, and its entries. */
    @Test
    fun meTabShowsNameAndRealId() {
        val page = openMeTab()
        waitForText({ page.window.decorView }, "Me")
        screenshot(page, "self")
        waitForText({ page.window.decorView }, "REAL ID：" + me.getString("code"))
    }
}
