/*
 * Fills the room leaderboard's bottom row from a RoomRankModel, or resets it to placeholders when
 * the model is null. Every view access goes through requireBinding, so bind must have been called
 * first.
 */
package app.lanravel.real.ui.leaderboard.room.component

import android.view.View
import app.lanravel.real.ui.base.BaseContract
import databinding.LeaderboardRoomBinding
import rankmodel.RoomRankModel

class LeaderboardRoomBottomComponent : BaseContract.ComponentBinding<LeaderboardRoomBinding>() {

    fun render(model: RoomRankModel?) {
        if (model == null) {
            requireBinding().rankView.text = ""
            requireBinding().nameView.text = ""
            requireBinding().tagView.visibility = View.GONE
            requireBinding().scoreView.text = "风云值 -"
            return
        }

        val room = model.room
        // Negative ranks show blank: rank -1 gives "", rank 3 gives "3".
        val rankText = when {
            model.rank >= 0 -> model.rank.toString()
            else -> ""
        }
        requireBinding().rankView.text = rankText

        requireBinding().nameView.text = room.name

        // Tags without an image are dropped. A null tag list, or one where no tag has an image,
        // hides tagView.
        val tagImages = room.tags?.mapNotNull { it.image }
        if (tagImages.isNullOrEmpty()) {
            requireBinding().tagView.visibility = View.GONE
        } else {
            requireBinding().tagView.visibility = View.VISIBLE
            requireBinding().tagView.bind(tagImages)
        }

        requireBinding().scoreView.text = "风云值 ${model.score}"
    }

}
