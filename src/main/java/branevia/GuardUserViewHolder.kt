/*
 * Shows one guard user's avatar, plus a label on the first row only. RalmeNoAdapter creates this
 * holder for GuardState.Guard items and attaches the row click itself.
 */
package branevia

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.LiveRalmeNoProgressBinding
import app.decor.UserProfile
import app.image.WebUrlBuilder
import app.util2.DimensionUtils

class GuardUserViewHolder(private val binding: LiveRalmeNoProgressBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val avatarSize = DimensionUtils.dpToPxInt(50)


    companion object {
        fun create(parent: ViewGroup): GuardUserViewHolder {
            val binding = LiveRalmeNoProgressBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return GuardUserViewHolder(binding)
        }
    }


    fun bind(user: UserProfile, position: Int) {
        binding.avatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                user.avatarUuid,
                avatarSize,
            )
        )

        // Set on every bind in both directions, so a holder first bound at position 0 and reused
        // at position 3 hides the label again.
        binding.labelView.isVisible = position == 0
    }
}
