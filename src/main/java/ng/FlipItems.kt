package ng

import app.lanravel.real.view.live.flip.LiveLeaderboardFlipView
import live.model2.LiveLeaderBoardFlipModel

/** Puts the leaderboard entries into the flip view, replacing what it showed. */
fun bindFlipItems(view: LiveLeaderboardFlipView, items: List<LiveLeaderBoardFlipModel>) {
    view.setItems(items)
}
