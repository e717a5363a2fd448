/*
 * Shows up to three users from a SidebarItem.Users in three fixed avatar-and-name slots, and plays
 * a PAG animation with them. A slot with no user is cleared to an empty image and placeholder
 * text. This way a rebound holder keeps no users from its previous item.
 */
package app.live.feed

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feed.SidebarItem
import app.image.WebUrlBuilder
import app.util2.DimensionUtils
import app.lanravel.binding.LeaderboardStreamerItemBinding

internal class LiveUsersHolder(private val binding: LeaderboardStreamerItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Pixel size requested for each avatar image.
     */
    private val avatarSize = DimensionUtils.dpToPxInt(60)
    private val avatarViews = arrayListOf(binding.imageView1, binding.imageView2, binding.imageView3)
    private val nameViews = arrayListOf(binding.textView1, binding.textView2, binding.textView3)

    init {
        binding.pagView.path = "assets://op_banner_viewer.pag"
        binding.pagView.setRepeatCount(-1)
    }

    fun bindUsers(item: SidebarItem.Users) {
        val users = item.users
        // Users after the third are ignored. For example, a list of two fills slots 0 and 1 and
        // clears slot 2.
        for (i in 0 until 3) {
            val user = users.getOrNull(i)
            if (user != null) {
                val avatarUrl =
                    WebUrlBuilder.ImageUrlHelper.fillPattern(user.avatarUuid, avatarSize)
                avatarViews[i].setImageURI(avatarUrl)
                nameViews[i].text = user.name
            } else {
                avatarViews[i].setImageURI(Uri.EMPTY)
                nameViews[i].text = "虚位以待"
            }
        }
        // play runs on every bind, after all three slots are filled.
        binding.pagView.play()
    }

    companion object {
        fun create(parent: ViewGroup): LiveUsersHolder {
            val binding = LeaderboardStreamerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LiveUsersHolder(binding)
        }
    }
}
