/*
 * Describes leaderboard entries, each an icon resource, a display title and a deep-link Uri, and
 * builds two fixed lists of them: ordinary boards keyed by a type string, and special boards that
 * open configured hybrid URLs.
 */
package live.model2

import android.net.Uri
import app.config.UrlConfig
import app.session.DeepLinkRouter
import app.lanravel.real.R

/**
 * 排行榜板块
 */
data class LiveLeaderBoardFlipModel(
    val drawableRes: Int,
    val title: String,
    val uri: Uri,
) {
    companion object {
        /**
         * Builds a new list and new Uris on every call; the streamer board comes first, then the
         * room board.
         */
        fun getRankBoards() = listOf(
            LiveLeaderBoardFlipModel(
                R.drawable.ic_live_leader_board_user,
                "主播人气榜",
                DeepLinkRouter.UriBuilder.buildLeaderboardUri("streamer")
            ),
            LiveLeaderBoardFlipModel(
                R.drawable.ic_live_leader_board_room,
                "房间风云榜",
                DeepLinkRouter.UriBuilder.buildLeaderboardUri("room")
            ),
        )

        fun getSpecialRankBoards() = listOf(
            LiveLeaderBoardFlipModel(
                R.drawable.ic_live_leader_board_confession,
                "告白榜",
                DeepLinkRouter.UriBuilder.buildHybridUri(UrlConfig.URL_LIVE_CONFESSION_LEADERBOARD)
            ),
            LiveLeaderBoardFlipModel(
                R.drawable.ic_live_leader_board_weekly,
                "周冠榜",
                DeepLinkRouter.UriBuilder.buildHybridUri(UrlConfig.URL_LIVE_WEEKLY_CHAMPION)
            ),
        )
    }
}
