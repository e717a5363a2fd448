/*
 * Fills a streamer leaderboard card with three slots of avatar and name, taken in order from the
 * first three users, over a PAG animation loaded from assets. The slot views go into two lists in
 * init in the same order, so index i of each list is one slot.
 */
package app.live.feed

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.WebUrlBuilder
import app.lanravel.binding.LeaderboardStreamerItemBinding
import app.feed.SidebarItem
import app.lanravel.real.view.live.StrokeTextView
import com.facebook.drawee.view.SimpleDraweeView

class StreamerLeaderboardViewHolder(val binding: LeaderboardStreamerItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val avatarSize = app.util2.DimensionUtils.dpToPxInt(60)
    private val avatarViews = arrayListOf<SimpleDraweeView>()
    private val nameViews = arrayListOf<StrokeTextView>()

    init {
        avatarViews.apply {
            add(binding.imageView1)
            add(binding.imageView2)
            add(binding.imageView3)
        }
        nameViews.apply {
            add(binding.textView1)
            add(binding.textView2)
            add(binding.textView3)
        }
        binding.pagView.path = "assets://op_banner_host.pag"
        // Path and repeat count are set once per holder; bind only calls play.
        binding.pagView.setRepeatCount(-1)
    }

    fun bind(item: SidebarItem.Streamers) {
        for (i in 0..<3) {
            // A missing user, as with an empty list, clears the avatar to Uri.EMPTY and shows the
            // placeholder name, so a slot reused from an earlier bind keeps no stale data.
            val data = item.users.getOrNull(i)
            if (data != null) {
                avatarViews[i].setImageURI(WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(data.avatarUuid, avatarSize))
                nameViews[i].text = data.name
            } else {
                avatarViews[i].setImageURI(Uri.EMPTY)
                nameViews[i].text = "虚位以待"
            }
        }
        binding.pagView.play()
    }

    companion object Factory {
        fun create(parent: ViewGroup): StreamerLeaderboardViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = LeaderboardStreamerItemBinding.inflate(inflater, parent, false)
            return StreamerLeaderboardViewHolder(binding)
        }
    }
}
