package app.lanravel.real.ui.live.board

import app.lanravel.real.ui.base.FragmentContainerActivity
import app.lanravel.real.ui.splash.WalkTestBase
import com.alibaba.fastjson.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A user's gift wall on their profile: a gift on it opens its naming board, who sent the user the most of it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class GiftNamingBoardTest : WalkTestBase() {
    @Test
    fun aGiftOnTheWallOpensWhoSentTheMostOfIt() {
        signIn()
        val lin = addUser("Lin Yue")
        val fan = addUser("Fan")
        synchronized(server.state) {
            server.state.liveGifts += JSONObject(mapOf("uuid" to "rose", "name" to "Rose", "price" to 10, "category_uuid" to "hot", "type" to "common"))
            server.state.liveRoom.giftsSent += JSONObject(mapOf(
                "user_uuid" to fan["uuid"], "to_user_uuid" to lin["uuid"], "gift_uuid" to "rose", "quantity" to 3, "score" to 30L,
                "time" to System.currentTimeMillis(),
            ))
        }
        val profile = openLink<FragmentContainerActivity>("tiantongreal://users/${lin["uuid"]}")
        tap(profile, "已点亮1/1")
        tap(profile, "Rose")
        // The board: Fan first, with the three roses sent.
        shown(profile, "Fan")
        shown(profile, "3")
        screenshot(profile)
    }
}
