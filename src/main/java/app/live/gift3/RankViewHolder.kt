/*
 * Renders one gift wall ranking row: the rank number, a medal marker for the top three, an avatar
 * loaded at a 50dp width, the name and the gift count. Tapping the avatar reports the row's user.
 */
package app.live.gift3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.decor.UserProfile
import app.gift.UserCount
import app.image.WebUrlBuilder.ImageUrlHelper
import app.lanravel.binding.LiveGiftRankItemBinding
import app.lanravel.real.R
import app.util2.DimensionUtils

class RankViewHolder(private val binding: LiveGiftRankItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val avatarSize = DimensionUtils.dpToPxInt(50)

    fun bind(item: UserCount, avatarClickListener: (UserProfile) -> Unit) {
        // Rank comes from the adapter position, so position 0 is rank 1 and position 3 is rank 4,
        // the first rank without a medal.
        val rank = bindingAdapterPosition + 1
        // The top three ranks are highlighted
        val showMedal = rank < 4

        binding.rankView.visibility = if (showMedal) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.rankNumberView.text = rank.toString()
        // Medal ranks use white 18sp numbers; the others use the faded white color at 15sp, so
        // rank 4 shows a dimmer, smaller 4.
        binding.rankNumberView.setTextColor(
            ContextCompat.getColor(
                binding.rankNumberView.context,
                if (showMedal) {
                    R.color.white
                } else {
                    R.color.fade_white_40
                }
            )
        )
        binding.rankNumberView.textSize = if (showMedal) {
            18.0F
        } else {
            15.0F
        }

        // The avatar URL asks for an image as wide as avatarSize, which is 50dp converted to
        // pixels.
        binding.avatarView.setImageURI(ImageUrlHelper.buildUrlForWidth(item.user.avatarUuid, avatarSize))
        binding.nameView.text = item.user.name
        binding.countView.text = item.count.toString()

        binding.avatarView.setOnClickListener {
            avatarClickListener(item.user)
        }
    }

    companion object {

        fun createViewHolder(parent: ViewGroup): RankViewHolder {
            return RankViewHolder(LiveGiftRankItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }
}
