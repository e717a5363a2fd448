/*
 * Renders one leaderboard row pairing a user with a streamer. For a null entry, showRankItem hides
 * the row. Otherwise it loads both avatars and writes the two names joined by an ampersand, the
 * score with a colored number, and a rank badge and style that differ for ranks below 4. Tapping
 * either avatar reports that profile to the LeaderboardCallback. Name truncation needs the names
 * view's measured width, so it runs at once only when the root is laid out with no pending layout,
 * and otherwise once on the next layout change.
 */
package app.lanravel.real.ui.live.streaming.alvovan.component

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract.ComponentBinding
import e5.LeaderboardEntry
import app.lanravel.binding.AlvoVanLeaderboardBinding
import app.decor.UserProfile
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.image.WebUrlBuilder.ImageUrlHelper

class LiveAlvoVanLeaderboardBottomComponent(
    callback: LeaderboardCallback,
) : ComponentBinding<AlvoVanLeaderboardBinding>() {

    interface LeaderboardCallback {
        fun onUserSelected(user: UserProfile)
    }

    private val listener: LeaderboardCallback = callback
    /**
     * Requested avatar image width in pixels, converted once from 60dp and used for both avatars.
     */
    private val avatarSize: Int = 60.dpToPxInt()

    fun showRankItem(rank: Int, model: LeaderboardEntry?) {
        // A null entry only hides the row and returns, so the views keep the previous entry's
        // content underneath.
        if (model == null) {
            requireBinding().root.visibility = View.GONE
            return
        }
        requireBinding().root.visibility = View.VISIBLE
        val streamer = model.streamer
        val user = model.user
        requireBinding().streamerAvatarView.setImageURI(
            ImageUrlHelper.buildUrlForWidth(
                streamer.avatarUuid,
                avatarSize,
            )
        )
        requireBinding().userAvatarView.setImageURI(
            ImageUrlHelper.buildUrlForWidth(
                user.avatarUuid,
                avatarSize,
            )
        )
        // 置点击监听
        requireBinding().streamerAvatarView.setOnClickListener { v -> onStreamerClick(streamer, v) }
        // Listeners are replaced on each call, so a reused row reports the profiles of its latest
        // entry.
        requireBinding().userAvatarView.setOnClickListener { v -> onUserClick(user, v) }
        // 设置用户昵称
        // TextUtils.ellipsize来处理昵称过长的情况
        val ellipsizeUserName = {
            val streamerNameMaxWidth = requireBinding().namesView.measuredWidth / 2f - 20.dpToPxInt()
            val nameBuilder = SpannableStringBuilder()
            nameBuilder.append(
                TextUtils.ellipsize(
                    user.name ?: "XXX",
                    requireBinding().namesView.paint,
                    streamerNameMaxWidth,
                    TextUtils.TruncateAt.END
                )
            )
            nameBuilder.append(" ")
            nameBuilder.append("&")
            nameBuilder.append(" ")
            nameBuilder.append(
                TextUtils.ellipsize(
                    streamer.name ?: "XXX",
                    requireBinding().namesView.paint,
                    streamerNameMaxWidth,
                    TextUtils.TruncateAt.END
                )
            )
            requireBinding().namesView.text = SpannedString(nameBuilder)
        }
        // Each name is ellipsized to half of namesView's measured width minus 20.dpToPxInt(), which
        // is only meaningful after layout. For example, a 600px view gives each name 300px minus
        // that margin. Before layout the work is deferred to the next layout change instead.
        if (ViewCompat.isLaidOut(requireBinding().root) && !requireBinding().root.isLayoutRequested) {
            ellipsizeUserName()
        } else {
            // The listener removes itself on its first call, so later layout passes do not rerun
            // the truncation with this entry's names.
            requireBinding().root.addOnLayoutChangeListener(object :
                View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v?.removeOnLayoutChangeListener(this)
                    ellipsizeUserName()
                }
            })
        }
        //设置用户分数
        val scoreBuilder = SpannableStringBuilder()
        scoreBuilder.append("专宠积分 ")
        val scoreColorSpan = ForegroundColorSpan(
            ContextCompat.getColor(
                requireBinding().scoreView.context,
                R.color.fade_white_50
            )
        )
        // The span covers only the score digits because it starts after the label, and
        // INCLUSIVE_EXCLUSIVE keeps it from growing over text appended at its end. For a score of
        // 120, the label keeps its default color and "120" gets fade_white_50.
        val scoreStart = scoreBuilder.length
        scoreBuilder.append(model.score.toString())
        scoreBuilder.setSpan(
            scoreColorSpan,
            scoreStart, scoreBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        requireBinding().scoreView.setText(SpannedString(scoreBuilder))
        //设置排名
        val topInRank = rank < 4
        // Any rank below 4, including 0 or negatives, shows the rank badge and uses white 18sp
        // digits. Rank 4 and above hides the badge and uses faded 15sp digits.
        requireBinding().rankView.visibility = if (rank < 4) View.VISIBLE else View.GONE
        requireBinding().rankNumberView.text = rank.toString()
        //前三名和非前三名字体样式不同
        requireBinding().rankNumberView.setTextColor(
            ContextCompat.getColor(
                requireBinding().rankNumberView.context,
                if (topInRank) R.color.white else R.color.fade_white_30
            )
        )
        requireBinding().rankNumberView.setTextSize(
            if (topInRank) 18f else 15f
        )
    }

    private fun onStreamerClick(streamer: UserProfile, v: View?) {
        listener.onUserSelected(streamer)
    }

    private fun onUserClick(user: UserProfile, v: View?) {
        listener.onUserSelected(user)
    }
}
