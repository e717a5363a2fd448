/*
 * Fills one ranking row from a room's score model. With no model, it clears the row to
 * placeholders. Tag icons are shown only when the room has tag images.
 */
package live.rank

import android.view.View
import app.dialog2.ViewBindingObserver
import app.ranking.model.RoomScoreModel
import app.lanravel.binding.RankItemBinding5

class RoomRankBinder() : ViewBindingObserver<RankItemBinding5>() {

    fun bindRoom(item: RoomScoreModel?) {
        if (item == null) {
            requireBinding().rankView.text = ""
            requireBinding().nameView.text = ""
            requireBinding().tagView.visibility = View.GONE
            requireBinding().countView.text = "风云值 -"
            return
        }

        val room = item.room
        // A negative rank leaves the rank field blank instead of showing a number.
        requireBinding().rankView.text = if (item.rank >= 0) item.rank.toString() else ""
        requireBinding().nameView.text = room.name

        // Tags without an image are dropped. The tag view is hidden when the tag list is null or
        // when none of its tags has an image.
        val tagImages = room.tags?.mapNotNull { it.image }
        if (!tagImages.isNullOrEmpty()) {
            requireBinding().tagView.apply {
                visibility = View.VISIBLE
                bind(tagImages)
            }
        } else {
            requireBinding().tagView.visibility = View.GONE
        }
        requireBinding().countView.text = "风云值 ${item.score}"
    }
}
