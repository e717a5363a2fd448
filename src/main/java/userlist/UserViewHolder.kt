/*
 * Inflates and fills one row of the user list with avatar, name, description and follow state.
 */
package userlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.decor.UserFormatter
import app.decor.UserProfile
import app.image.WebUrlBuilder.ImageUrlHelper
import app.lanravel.binding.LiveUserFollowItemBinding
import app.util2.DimensionUtils

class UserViewHolder(val binding: LiveUserFollowItemBinding):RecyclerView.ViewHolder(binding.root) {
    /**
     * Computed once per holder as the pixel size for 56dp and passed when building the avatar URL.
     */
    private val avatarSize = DimensionUtils.dpToPxInt(56)
    companion object{
        fun create(parent: ViewGroup): UserViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because the RecyclerView adds the row view itself.
            val binding = LiveUserFollowItemBinding.inflate(inflater,parent,false)
            return UserViewHolder(binding)
        }
    }


    fun bind(user: UserProfile) {
        val imgUrl = ImageUrlHelper.buildSnappedUrl(user.avatarUuid,avatarSize)
        binding.avatarView.setImageURI(imgUrl)

        // Every field is set on each bind, so a recycled holder keeps no data from its previous
        // user.
        binding.nameView.text = user.name
        binding.descView.text = UserFormatter.formatDescription(user)
        binding.followButton.setFollowState(user)
    }
}
