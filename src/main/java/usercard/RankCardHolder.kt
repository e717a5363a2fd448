/*
 * Fills a ranking row for the current user with the rank number, the avatar, the label "我"
 * followed by level badges, flip tags and the popularity score; a null model shows placeholders
 * instead.
 */
package usercard

import android.net.Uri
import androidx.core.view.isVisible
import app.badge2.appendLevelBadge
import app.dialog2.ViewBindingObserver
import app.image.WebUrlBuilder
import app.ranking.model.UserScoreModel
import app.util2.DimensionUtils
import app.lanravel.binding.RankItemBinding6
import com.facebook.drawee.span.DraweeSpanStringBuilder

class RankCardHolder : ViewBindingObserver<RankItemBinding6>() {
    fun bindRank(data: UserScoreModel?) {
        // A null model resets every view, so a reused row keeps no stale rank, avatar or tags.
        if (data == null) {
            requireBinding().rankView.text = ""
            requireBinding().avatarView.setImageURI(Uri.EMPTY)
            requireBinding().nameView.setDraweeSpanStringBuilder(DraweeSpanStringBuilder().apply { append("我") })
            requireBinding().tagView.isVisible = false
            requireBinding().countView.text = "人气值 -"
            return
        }
        val user = data.user
        val badges = user.badges
        // A negative rank leaves the text blank, e.g. rank -1 shows "" while rank 3 shows "3".
        requireBinding().rankView.text = if (data.rank >= 0) data.rank.toString() else ""
        requireBinding().avatarView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(user.avatarUuid, DimensionUtils.dpToPxInt(45)))

        requireBinding().nameView.setDraweeSpanStringBuilder(DraweeSpanStringBuilder().apply {
            append("我")
            if (!badges.isNullOrEmpty()) {
                badges.forEachIndexed { i, badge ->
                    appendLevelBadge(requireBinding().nameView.context, badge, DimensionUtils.dpToPxInt(18))
                    // Spaces go only between badges, so three badges give badge, space, badge,
                    // space, badge.
                    if (i < badges.size - 1) {
                        append(" ")
                    }
                }
            }
        })
        // Tags whose image is null are dropped; if none remain, or liveTags is null, the tag view
        // is hidden.
        val mask = user.liveTags?.mapNotNull { it.image }
        if (mask.isNullOrEmpty()) {
            requireBinding().tagView.isVisible = false
        } else {
            requireBinding().tagView.isVisible = true
            requireBinding().tagView.bind(mask)
        }
        requireBinding().countView.text = "人气值 ${data.score}"
    }
}
