/*
 * Shows the viewer's own row at the bottom of a PK leaderboard: their avatar, their score and
 * their place. When the view binding is attached, onBind loads the logged-in user through
 * bindUser. bindUser resets the row to a zero score and sets both click handlers. Callers then
 * push real numbers through updateSelfRank, which styles the place differently for the top three.
 */
package app.lanravel.real.ui.live.pk.page.leaderboard.component

import androidx.core.content.ContextCompat
import app.session.UserSession
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.text.inSpans
import androidx.core.text.toSpannedString
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract
import databinding.LivePKRankBottomBinding
import app.util2.dpToPxInt
import app.image.WebUrlBuilder.ImageUrlHelper
import app.decor.UserProfile

@SuppressLint("SetTextI18n")
class PrileTecRankBottomComponent(val callback: Callback) : BaseContract.ComponentBinding<LivePKRankBottomBinding>() {

    /**
     * Avatar size in pixels, passed as the requested width when the avatar URL is built.
     */
    val avatarSize = 30.dpToPxInt()

    /**
     * selfRank is zero-based, so 0 shows place 1. Example: selfRank 2 gives place 3, which shows
     * rankView in white at 18sp. selfRank 5 gives place 6, which hides rankView and uses the muted
     * colour at 15sp.
     */
    fun updateSelfRank(selfScore: Int, selfRank: Int) {
        val rankScore = requireBinding().scoreView
        val ssb = SpannableStringBuilder()

        // Only the leading label is bold and tinted; the score after it keeps the view's default
        // style.
        ssb.inSpans(
            StyleSpan(Typeface.BOLD),
            ForegroundColorSpan(ContextCompat.getColor(requireBinding().scoreView.context, R.color.fade_white_30)),
        ) {
            append("我")
        }

        ssb.append(" ")
        ssb.append("贡献 $selfScore")
        rankScore.setText(ssb.toSpannedString())

        val selfPlace = selfRank + 1
        val showProgress = selfPlace in 1..3
        requireBinding().rankView.isVisible = showProgress
        requireBinding().rankNumberView.apply {
            // A zero or negative score shows "-" in place of a number, whatever the rank.
            if (selfScore > 0) {
                text = selfPlace.toString()
                setTextColor(ContextCompat.getColor(context, if (showProgress) R.color.white else R.color.theme_text_30))
                textSize = if (showProgress) 18f else 15f
            } else {
                text = "-"
                setTextColor(ContextCompat.getColor(context, R.color.theme_text_30))
            }
        }
    }

    fun bindUser(user: UserProfile) {
        requireBinding().avatarView.setImageURI(ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize))
        // Clears the row to a zero score, so the place reads "-" until updateSelfRank is called
        // with real data.
        updateSelfRank(0, 0)
        requireBinding().root.setOnClickListener {
            callback.showProfileClickListener(user)
        }
        requireBinding().supportView.setOnClickListener {
            callback.supportClickListener(user)
        }
    }

    override fun onBind(binding: LivePKRankBottomBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        // With no logged-in user nothing is bound, so the avatar stays empty and neither click
        // handler is set.
        UserSession.instance.currentUser?.let {
            bindUser(it)
        }
    }

    /**
     * Both actions are function-typed properties, and each receives the user bound in bindUser.
     */
    interface Callback {
        val showProfileClickListener: (user: UserProfile) -> Unit
        val supportClickListener: (user: UserProfile) -> Unit
    }
}
