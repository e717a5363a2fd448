/*
 * Holds one user-list row. create inflates the item layout, and bindUser fills in the avatar, its
 * widget overlay and the name, then wires the share button to the callback.
 */
package app.ui.userlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.decor.UserProfile
import app.image.WebUrlBuilder.ImageUrlHelper
import app.lanravel.binding.LiveShareUserItemBinding
import app.util2.DimensionUtils

class UserViewHolder(val binding: LiveShareUserItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * 45dp in pixels, computed once per holder. It is used for both the avatar URL width and the
     * widget image size.
     */
    val avatarSize = DimensionUtils.dpToPxInt(45)

    fun bindUser(
        user: UserProfile,
        callBack: UserListAdapter.ItemClickCallback,
    ) {

        binding.avatarView.setImageURI(ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize))
        // A user without an effectWidget passes a null uuid here.
        binding.avatarWidgetView.loadWidgetImage(user.effectWidget?.imageUuid, avatarSize)
        binding.nameView.text = user.name
        // Replaced on each bind, so a recycled row shares its current user.
        binding.sharedButton.setOnClickListener { callBack.onItemSharedClickListener(user) }
    }

    companion object {
        fun create(parent: ViewGroup): UserViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToParent is false because RecyclerView adds the row itself.
            val binding = LiveShareUserItemBinding.inflate(inflater, parent, false)
            return UserViewHolder(binding)
        }
    }
}
