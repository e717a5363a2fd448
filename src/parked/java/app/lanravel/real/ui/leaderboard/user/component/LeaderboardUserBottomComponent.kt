/*
 * Renders the viewer's own row at the bottom of the user leaderboard from a TopUserModel, or shows
 * placeholders when the model is null. The name line always starts with the same fixed label as
 * the empty state and never uses user.name, followed by the user's badges. Each access goes
 * through requireBinding, so bind must come first.
 */
package app.lanravel.real.ui.leaderboard.user.component

import android.net.Uri
import android.view.View
import app.lanravel.real.ui.base.BaseContract
import badgespan.BadgeSpanRenderer
import app.lanravel.binding.LeaderboardUserBinding
import app.util2.dpToPx
import app.util2.dpToPxInt
import imageurl.ImageUrls
import rankmodel.TopUserModel
import span.SpanStringBuilder

class LeaderboardUserBottomComponent :
    BaseContract.ComponentBinding<LeaderboardUserBinding>() {


    fun render(model: TopUserModel?) {
        if (model == null) {
            requireBinding().rankView.text = ""
            requireBinding().avatarView.setImageURI(Uri.EMPTY)
            requireBinding().nameView.setDraweeSpanStringBuilder(SpanStringBuilder().apply {
                append("我")
            })
            requireBinding().tagView.visibility = View.GONE
            requireBinding().scoreView.text = "人气值 -"
            return
        }

        val user = model.user
        // Unlike the top-user slot, badges are not filtered by series here.
        val badges = user.badges

        // Negative ranks show blank: rank -1 gives "", rank 12 gives "12".
        val rankText = when {
            model.rank >= 0 -> model.rank.toString()
            else -> ""
        }
        requireBinding().rankView.text = rankText

        // The avatar is requested at a fixed dp(45), whatever the binding.
        requireBinding().avatarView.setImageURI(
            ImageUrls.AvatarUrlBuilder.build(
                avatarUuid = user.avatarUuid,
                dstSize = dp(45)
            )
        )


        requireBinding().nameView.setDraweeSpanStringBuilder(SpanStringBuilder().apply {
            append("我")
            if (!badges.isNullOrEmpty()) {
                // A single space goes between badges but not after the last one, so two badges
                // render as badge, space, badge.
                badges.forEachIndexed { index, badge ->
                    BadgeSpanRenderer.appendBadge(
                        this,
                        requireBinding().nameView.context,
                        badge,
                        dp(18)
                    )
                    if (index < badges.size - 1) {
                        append(" ")
                    }
                }
            }
        })

        // Tags without an image are skipped. If none remain, tagView is hidden instead of bound.
        val tagImages = user.liveTags?.mapNotNull { it.image }
        if (tagImages.isNullOrEmpty()) {
            requireBinding().tagView.visibility = View.GONE
        } else {
            requireBinding().tagView.visibility = View.VISIBLE
            requireBinding().tagView.bind(tagImages)
        }

        requireBinding().scoreView.text = "人气值 ${model.score}"
    }

}
