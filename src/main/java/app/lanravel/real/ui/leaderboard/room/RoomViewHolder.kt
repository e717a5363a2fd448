/*
 * Binds one RoomScoreModel to a leaderboard row, showing rank, position-based colors, room name,
 * tags, follow controls, score, cover image and cover border. The adapter builds holders through
 * createHolder and calls bind with the adapter position and its FollowClickListener. A click on
 * followUserView hands the model's liveUuid to that listener. The cover's corner radius depends on
 * its measured width, so it is set at once when the view is laid out and otherwise after its next
 * layout.
 */
package app.lanravel.real.ui.leaderboard.room

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.LeaderboardRoomPageBinding
import app.image.WebUrlBuilder.ImageUrlHelper
import live.model2.findCoverBorderImageUuid
import app.ranking.model.RoomScoreModel
import app.util2.DimensionUtils
import androidx.core.view.ViewCompat

class RoomViewHolder(
    private val binding: LeaderboardRoomPageBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Worked out once per holder; both the cover image URL and the border widget are sized with
     * it.
     */
    private val coverSizePx = DimensionUtils.dpToPxInt(80)
    fun bind(
        model: RoomScoreModel, position: Int, callback: LeaderboardRoomAdapter.FollowClickListener?
    ) {

        // Rank is 1-based, so position 0 shows "1".
        binding.rankView.text = (position + 1).toString()
        // Positions 0, 1 and 2 each get their own color set, and every later row shares one.
        when (position) {
            0 -> binding.viewGroup.changeColorInt(0xfffec229.toInt(), null, 0xffffca7b.toInt())
            1 -> binding.viewGroup.changeColorInt(0xffbf99fc.toInt(), null, 0xff8a4eeb.toInt())
            2 -> binding.viewGroup.changeColorInt(0xffe2ffa0.toInt(), null, 0xff80b80a.toInt())
            else -> binding.viewGroup.changeColorInt(0xfffffbe5.toInt(), null, 0xffffeba6.toInt())
        }

        val room = model.room
        binding.nameView.text = room.name

        binding.coverCardLayout.run {
            // The radius is a tenth of the measured width, so 200 px wide gives 20f; before layout
            // the width may not be final, so the radius waits.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                setRadius(measuredWidth / 10f)
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // Removing itself first means this listener runs only once.
                        v.removeOnLayoutChangeListener(this)
                        binding.coverCardLayout.setRadius(binding.coverCardLayout.measuredWidth / 10f)
                    }
                })
            }
        }

        // The tag view shows only when tags is non-null and gives a non-empty list; otherwise it
        // is hidden.
        room.tags?.map { it.image }?.takeIf { it.isNotEmpty() }?.let {
            binding.tagView.visibility = View.VISIBLE
            binding.tagView.bind(it)
        } ?: let {
            binding.tagView.visibility = View.GONE
        }
        // A non-empty liveUuid swaps followButton for followUserView; a null or empty one shows
        // followButton set from the room.
        model.liveUuid?.takeIf { it.isNotEmpty() }?.let { liveuuid ->
            binding.followButton.visibility = View.GONE
            binding.followUserView.visibility = View.VISIBLE;
            binding.followUserView.setOnClickListener {
                obveVex(
                    callback, liveuuid, it
                )
            }
        } ?: let {
            binding.followUserView.visibility = View.GONE;
            binding.followButton.visibility = View.VISIBLE;
            binding.followButton.setFollowState(room)
        }

        binding.countView.text = "风云值 " + model.score;
        binding.coverView.setImageURI(
            ImageUrlHelper.fillPattern(
                room.coverUuid, coverSizePx
            )
        );

        val coverBorderUuid = room.findCoverBorderImageUuid()
        binding.coverWidgetView.setWidgetImage(coverBorderUuid, coverSizePx)
    }

    /**
     * The clicked view is not used, and nothing happens when callback is null.
     */
    private fun obveVex(
        callback: LeaderboardRoomAdapter.FollowClickListener?, liveUuid: String, it: View
    ) {
        callback?.onFollowClick(liveUuid)
    }



    companion object {
        /**
         * attachToRoot is false because RecyclerView adds the row itself.
         */
        fun createHolder(parent: ViewGroup): RoomViewHolder {
            val inflater = LayoutInflater.from(parent.context);
            return RoomViewHolder(
                LeaderboardRoomPageBinding.inflate(
                    inflater, parent, false
                )
            )
        }
    }


}
