/*
 * Fills one leaderboard row: avatar and widget images at a fixed pixel width, the name, the rank
 * from the adapter position, the score and a follow button. Ranks 1 to 3 get a visible rank badge
 * and larger, brighter numbers. create inflates the row layout for the RecyclerView.
 */
package rank

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.image.WebUrlBuilder
import app.ranking.model.UserScoreModel
import app.lanravel.binding.LiveEndingItemBinding
import app.lanravel.real.R
import app.util2.dpToPxInt

class UserViewHolder(val binding: LiveEndingItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Worked out once per holder as 45 dp in pixels, and used both as the avatar URL width and as
     * the widget image size.
     */
    val avatarSize = 45.dpToPxInt()
    fun bind(data: UserScoreModel, position: Int) {
        data.user.let { user ->
            binding.avatarView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize))
            binding.avatarWidgetView.loadWidgetImage(user.effectWidget?.imageUuid, avatarSize)
            binding.nameView.text = user.name
            (position + 1).let {
                val top3 = it < 4
                binding.rankView.isVisible = top3
                binding.rankNumberView.apply {
                    text = it.toString()
                    setTextColor(ContextCompat.getColor(context, if (top3) R.color.fade_white_95 else R.color.fade_white_30))
                    textSize = if (top3) 16f else 13f
                }
            }
            binding.keyCountView.text = data.score.toString()
            binding.followButton.apply {
                // The follow button gets the live uuid as tracking data before its state is set
                // from the user.
                setTrackData(data.liveUuid)
                setFollowState(user)
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): UserViewHolder {
            val binding =
                LiveEndingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return UserViewHolder(binding)
        }
    }
}
