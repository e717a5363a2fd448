/*
 * Binds one leaderboard row. It shows a rank number offset by four, the avatar, the name followed
 * by starlight badges, live tag images and the popularity score. It then shows either a follow
 * button or a live entry. Avatar and live-entry clicks go to the callback given to bind.
 */
package leaderboard

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.badge2.appendLevelBadge
import app.image.WebUrlBuilder
import app.ranking.model.UserScoreModel
import com.facebook.drawee.span.DraweeSpanStringBuilder
import app.util2.DimensionUtils
import app.lanravel.binding.LeaderboardUserBinding
import usercard.UserCardHolder

class LeaderboardItemHolder(val binding: LeaderboardUserBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Both pixel sizes are computed once per holder and reused on every bind.
     */
    private val avatarSize =
        DimensionUtils.dpToPxInt(45)
    private val badgeSize =
        DimensionUtils.dpToPxInt(18)

    /**
     * @param model 用户数据
     * @param position 列表位置，从0开始，显示的名次为 position + 4
     */
    @SuppressLint("SetTextI18n")
    fun bind(
        model: UserScoreModel,
        position: Int,
        callback: UserCardHolder.UserCardCallback
    ) {
        // Position 0 shows rank 4 and position 6 shows rank 10.
        val canonicalPosition = position + 4
        binding.rankView.text = canonicalPosition.toString()

        val user = model.user
        // Only badges in the starlight series are kept; null badges yield null, and only the name
        // is appended.
        val quantityBadge = user.badges?.filter {
            it.series == "starlight"
        }
        binding.avatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize)
        )

        // The listener is set again on each bind, so a recycled holder reports the user of its
        // current row.
        binding.avatarView.setOnClickListener {
            callback.onUserClick(user)
        }
        binding.nameView.setDraweeSpanStringBuilder(DraweeSpanStringBuilder().apply {
            append(user.name)
            if (!quantityBadge.isNullOrEmpty()) {
                quantityBadge.forEachIndexed { index, badge ->
                    appendLevelBadge(binding.nameView.context, badge, badgeSize)
                    // Spaces go only between badges, so three badges become badge, space, badge,
                    // space, badge with no trailing space.
                    if (index < quantityBadge.size - 1) {
                        append(" ")
                    }
                }
            }
        })
        // Tags without an image are dropped, and the tag view is hidden when none remain or
        // liveTags is null.
        val tagImages = user.liveTags?.mapNotNull {
            it.image
        }
        // Both branches set visibility, so a recycled row never keeps the previous row's tags.
        if (!tagImages.isNullOrEmpty()) {
            binding.tagView.isVisible = true
            binding.tagView.bind(tagImages)
        } else {
            binding.tagView.isVisible = false
        }

        binding.countView.text = "人气值 ${model.score}"
        val liveUuid = model.liveUuid
        // A null or empty liveUuid shows the follow button. Otherwise the live entry is shown, and
        // its click passes that uuid to onLiveClick.
        if (liveUuid.isNullOrEmpty()) {
            binding.followUserView.isVisible = false
            binding.followButton.isVisible = true
            binding.followButton.setFollowState(user)
        } else {
            binding.followButton.isVisible = false
            binding.followUserView.isVisible = true
            binding.followUserView.setOnClickListener {
                callback.onLiveClick(liveUuid)
            }
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): LeaderboardItemHolder {
            // attachToRoot is false because RecyclerView attaches item views itself.
            val binding = LeaderboardUserBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return LeaderboardItemHolder(binding)
        }
    }
}
