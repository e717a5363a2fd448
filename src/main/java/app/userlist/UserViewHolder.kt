/*
 * Holds one inflated user card row and fills its avatar and level badge from a UserCardItem.
 * create inflates the binding without attaching it to the parent, as RecyclerView expects.
 */
package app.userlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.badge2.setGuestUserLevelSquareIcon
import app.image.WebUrlBuilder
import app.lanravel.binding.ItemLiveUserCardAlvoVanBinding
import app.util2.DimensionUtils
import live.model2.UserCardItem

class UserViewHolder(private val binding: ItemLiveUserCardAlvoVanBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Pixel size for 45 dp, computed once per holder and passed with the avatar uuid to
     * buildSnappedUrl.
     */
    private val avatarSize = DimensionUtils.dpToPxInt(45)

    fun bind(model: UserCardItem) {
        binding.avatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(
                model.user.avatarUuid,
                avatarSize
            )
        )
        binding.levelView.setGuestUserLevelSquareIcon(model.levelInfo.level)

    }

    companion object {
        fun create(parent: ViewGroup): UserViewHolder {
            val binding = ItemLiveUserCardAlvoVanBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return UserViewHolder(binding)
        }
    }
}
