package app.lanravel.real.ui.recommend

import app.lanravel.real.ui.SocialTestBase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecommendFragmentTest : SocialTestBase() {

    /** The home tab, in the app's fragment container (the home layout does not hold its tabs in the tab host yet). */
    private fun openTab() = openInContainer(RecommendFragment::class.java)

    /** The discovery tab: its feed shows a card per user the server recommends. */
    @Test
    fun discoveryTabShowsUserCards() {
        signIn()
        addUser("Lin Yue")
        val home = openTab()
        waitForText({ home.window.decorView }, "Lin Yue")
    }
}
