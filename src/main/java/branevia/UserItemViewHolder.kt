/*
 * Shows a user's avatar, sized from 30 dp, and shows a label only on the first row. UserAdapter
 * creates this holder and attaches the row's click listener itself.
 */
package branevia

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.ItemLiveRalmeNoLockUserBinding
import app.decor.UserProfile
import app.image.WebUrlBuilder
import app.util2.DimensionUtils

class UserItemViewHolder(private val binding: ItemLiveRalmeNoLockUserBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val avatarSize = DimensionUtils.dpToPxInt(30)


    companion object {
        fun create(parent: ViewGroup): UserItemViewHolder {
            val binding = ItemLiveRalmeNoLockUserBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return UserItemViewHolder(binding)
        }
    }


    fun bind(user: UserProfile, position: Int) {
        binding.avatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                user.avatarUuid,
                avatarSize,
            )
        )

        // Written on every bind in both directions, so a holder moved from position 0 to any later
        // position hides the label again.
        binding.labelView.isVisible = position == 0
    }
}
