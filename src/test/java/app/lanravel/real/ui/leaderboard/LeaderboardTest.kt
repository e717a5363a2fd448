package app.lanravel.real.ui.leaderboard

import android.view.View
import android.widget.TextView
import app.lanravel.real.R
import app.lanravel.real.ui.base.FragmentContainerActivity
import app.lanravel.real.ui.live.LiveFixtures
import app.lanravel.real.ui.splash.WalkTestBase
import com.alibaba.fastjson.JSONObject
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LeaderboardTest : WalkTestBase() {

    /**
     * Signs in, sends gifts today in the lives of Lin (in her room Moonlight) and Wen (in
     * Starlight), and opens the board of [type] by its deep link (with none, stays in the app).
     */
    private fun boardAfterGifts(type: String?): FragmentContainerActivity? {
        signIn()
        val lin = addUser("Lin Yue").getString("uuid")
        val wen = addUser("Wen Qi").getString("uuid")
        LiveFixtures.hostLive(server, "Lin Yue", "Moonlight", lin)
        LiveFixtures.hostLive(server, "Wen Qi", "Starlight", wen)
        for ((to, room, score) in listOf(Triple(lin, "room-Moonlight", 520L), Triple(wen, "room-Starlight", 1314L))) {
            server.state.liveRoom.giftsSent += JSONObject(mapOf("live_uuid" to "live-x", "room_uuid" to room, "user_uuid" to me["uuid"],
                "to_user_uuid" to to, "gift_uuid" to "rose", "quantity" to 1, "score" to score, "time" to System.currentTimeMillis()))
        }
        return type?.let { openLink("tiantongreal://live_leaderboard?type=$it") }
    }

    /** The streamers' board by its deep link ranks today's streamers by the gifts they received, the top one first. */
    @Test
    fun streamerBoardRanksByGiftsReceived() {
        val board = boardAfterGifts("streamer")!!
        waitForText({ board.window.decorView }, "人气值 520")
        waitForText({ board.window.decorView }, "Lin Yue")
        waitForText({ board.window.decorView }, "人气值 1314")
        screenshot(board, "leaderboard-streamers")
    }

    /**
     * The rooms' board opened from the room Moonlight's banner ranks the rooms by what was sent in
     * them, and its bar shows Moonlight second, under Starlight.
     */
    @Test
    fun roomBoardRanksRooms() {
        boardAfterGifts(null)
        val room = LiveFixtures.enter("live-Moonlight")
        tap(room, "房间风云榜")
        val board = next(FragmentContainerActivity::class.java, "风云值 1314")
        val bar = shown<View>(board, R.id.bottom_bar_layout)
        waitForText({ bar }, "风云值 520")
        assertEquals("2", bar.findViewById<TextView>(R.id.rank_view).text.toString())
        screenshot(board, "leaderboard-rooms")
    }

    /** The rooms' board switched to the week by its tab: what was sent since Monday is counted. */
    @Test
    fun roomBoardSwitchesToTheWeek() {
        val board = boardAfterGifts("room")!!
        waitForText({ board.window.decorView }, "风云值 520")
        val monday = LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        server.state.liveRoom.giftsSent += JSONObject(mapOf("live_uuid" to "live-x", "room_uuid" to "room-Moonlight", "user_uuid" to me["uuid"],
            "to_user_uuid" to "x", "gift_uuid" to "rose", "quantity" to 1, "score" to 100L, "time" to monday))
        tap(board, app.getString(R.string.leaderboard_weekly))
        waitForText({ board.window.decorView }, "本周榜单")
        waitForText({ board.window.decorView }, "风云值 620")
        screenshot(board, "leaderboard-rooms-week")
    }
}
