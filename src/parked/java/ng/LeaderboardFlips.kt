package ng

import app.lanravel.real.view.live.flip.LiveLeaderboardFlipView
import live.model2.LiveLeaderBoardFlipModel

/** Fills a live room's flip view with its leaderboard entries. */
fun bindFlipItems(view: LiveLeaderboardFlipView, items: List<LiveLeaderBoardFlipModel>) {
    view.setItems(items)
}
