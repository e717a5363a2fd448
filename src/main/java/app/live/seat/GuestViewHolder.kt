/*
 * Binds one honor list row: a guest's avatar, name and level icon, plus the score-level view.
 * create inflates the row without attaching it, because RecyclerView adds the view itself. bind
 * then runs for each position with the seat flag and click handler from the adapter.
 */
package app.live.seat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.badge2.setGuestStreamerLevelIcon
import app.badge2.setGuestUserLevelIcon
import app.decor.UserProfile
import app.image.WebUrlBuilder
import app.util2.DimensionUtils
import app.lanravel.binding.LiveHonorItemBinding
import model.HonorUserItem

class GuestViewHolder(private val binding: LiveHonorItemBinding) : RecyclerView.ViewHolder(binding.root) {

    private val avatarSize = DimensionUtils.dpToPxInt(60)

    fun bind(
        model: HonorUserItem,
        isAlvoVanSeat: Boolean,
        userClickListener: (UserProfile) -> Unit,
    ) {
        val user = model.user
        binding.avatarView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize))
        binding.avatarView.setOnClickListener {
            userClickListener(user)
        }
        binding.nameView.text = user.name

        // Both branches take the same level number. The flag only selects the icon set: user-level
        // icons for this seat type, streamer-level icons otherwise.
        if (isAlvoVanSeat) {
            binding.levelView.setGuestUserLevelIcon(model.level.level)
        } else {
            binding.levelView.setGuestStreamerLevelIcon(model.level.level)
        }
        val level = model.level
        binding.scoreLevelView.bindLevel(level)
    }

    companion object {
        fun create(parent: ViewGroup): GuestViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = LiveHonorItemBinding.inflate(inflater, parent, false)
            return GuestViewHolder(binding)
        }
    }
}
