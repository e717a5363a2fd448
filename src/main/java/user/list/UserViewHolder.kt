/*
 * Holds one row of the user list and shows a profile's name and its avatar, which is loaded by URL
 * at a 40dp width converted to pixels. The create factory inflates the row layout without
 * attaching it to the parent.
 */
package user.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.decor.UserProfile
import app.image.WebUrlBuilder
import app.util2.DimensionUtils
import app.lanravel.binding.InviteFriendBinding

internal class UserViewHolder(
    private val binding: InviteFriendBinding
) : RecyclerView.ViewHolder(binding.root) {
    private val avatarSize = DimensionUtils.dpToPxInt(40)

    fun bind(user: UserProfile) {
        binding.avatarView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize))
        binding.nameView.text = user.name
    }

    companion object {
        fun create(parent: ViewGroup): UserViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = InviteFriendBinding.inflate(inflater, parent, false)
            return UserViewHolder(binding)
        }
    }
}
