/*
 * Fills one leaderboard row that pairs a user with a streamer. It shows both avatars, which open
 * the matching profile through UserClickListener. It also shows both names side by side on one
 * line, the score, and a rank whose look depends on whether it is below 4. A null model hides the
 * row. The name text needs the name view's measured width, so it is set at once if layout is done,
 * or else after the next layout pass.
 */
package app.ranking

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import app.decor.UserProfile
import app.dialog2.ViewBindingObserver
import app.image.WebUrlBuilder.ImageUrlHelper
import app.leaderboard.AlvoVanLeaderboardModel
import app.lanravel.binding.RankUserBinding
import app.lanravel.real.R
import app.util2.DimensionUtils
import compat.ColorCompat

class RankRowHolder(
        val listener: UserClickListener
) : ViewBindingObserver<RankUserBinding>() {

    interface UserClickListener {
        fun onUserSelected(user: UserProfile)
    }

    private val avatarSizePx = DimensionUtils.dpToPxInt(60)

    /**
     * Needs the binding to be attached before it is called, since every step goes through
     * requireBinding.
     */
    fun bind(rank: Int, model: AlvoVanLeaderboardModel?) {
        val rootView = requireBinding().root
        // A missing model hides the whole row, and returning early leaves its old contents in
        // place.
        if (model == null) {
            rootView.visibility = View.GONE
            return
        }
        // Set back to visible because an earlier bind with a null model may have hidden it.
        rootView.visibility = View.VISIBLE
        val streamer = model.streamer
        val user = model.user

        requireBinding().apply {
            streamerAvatarView.setImageURI(ImageUrlHelper.buildUrlForWidth(streamer.avatarUuid, avatarSizePx))
            avatarView.setImageURI(ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSizePx))
            streamerAvatarView.setOnClickListener {
                listener.onUserSelected(streamer)
            }
            avatarView.setOnClickListener {
                listener.onUserSelected(user)
            }
        }

        // Both names share the measured width of the name view, so wait for layout if needed
        if (!rootView.isLaidOut || rootView.isLayoutRequested) {
            rootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int,
                                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removed at once so the names are built a single time per layout wait and
                    // listeners don't pile up across layouts.
                    view.removeOnLayoutChangeListener(this)
                    // Each name gets half the name view's width minus 20dp, leaving room for the "
                    // & " between them; 600px wide at density 3 gives 300 - 60 = 240px per name.
                    val textWidth = (requireBinding().nameView.measuredWidth / 2F
                            - DimensionUtils.dpToPxInt(20))
                    requireBinding().nameView.text = SpannableStringBuilder().apply {
                        // A null name falls back to the placeholder text; long names are cut with
                        // an ellipsis at the end.
                        append(TextUtils.ellipsize(user.name ?: "XXX",
                                requireBinding().nameView.paint, textWidth,
                                TextUtils.TruncateAt.END))
                        append(" ")
                        append("&")
                        append(" ")
                        append(TextUtils.ellipsize(streamer.name ?: "XXX",
                                requireBinding().nameView.paint, textWidth,
                                TextUtils.TruncateAt.END))
                    }.let { SpannedString(it) }
                }
            })
        } else {
            // Layout is already valid here, so measuredWidth can be used directly with the same
            // half-width rule as above.
            val textWidth = (requireBinding().nameView.measuredWidth / 2F
                    - DimensionUtils.dpToPxInt(20))
            requireBinding().nameView.text = SpannableStringBuilder().apply {
                append(TextUtils.ellipsize(user.name ?: "XXX",
                        requireBinding().nameView.paint, textWidth,
                        TextUtils.TruncateAt.END))
                append(" ")
                append("&")
                append(" ")
                append(TextUtils.ellipsize(streamer.name ?: "XXX",
                        requireBinding().nameView.paint, textWidth,
                        TextUtils.TruncateAt.END))
            }.let { SpannedString(it) }
        }

        val score = requireBinding().scoreView
        SpannableStringBuilder().apply {
            append("专宠积分 ")
            // Records where the number begins, so that only the score digits get the faded colour
            // and the label keeps the default colour.
            val start = length
            append(model.score.toString())
            setSpan(ForegroundColorSpan(ColorCompat.getColor(score.context, R.color.fade_white_50)),
                    start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }.let {
            score.text = SpannedString(it)
        }

        // Ranks 1 to 3 (and any value under 4) count as top ranks: they show rankView and a white
        // 18sp number, while other ranks hide rankView and use a faded 15sp number.
        val isTopRank = rank < 4
        requireBinding().rankView.visibility = if (rank >= 4) {
            View.GONE
        } else {
            View.VISIBLE
        }
        requireBinding().rankNumberView.apply {
            text = rank.toString()
            setTextColor(ColorCompat.getColor(context,
                    if (isTopRank) {
                        R.color.white
                    } else {
                        R.color.fade_white_30
                    }))
            // Assigning textSize uses scaled pixels (sp).
            textSize = if (isTopRank) 18F else 15F
        }
    }

}
