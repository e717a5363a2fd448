/*
 * Shows the signed-in user's own row in a ranking list: the avatar, a bold coloured "我" followed
 * by a contribution score, and a rank number or a dash. bind fills the row from UserSession's
 * current user with a score of zero. Taps on the row or the gift button send that user to
 * Callback. bindSelfScore can then be called again with the real score and a zero-based rank.
 */
package ranking

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.R
import compat.ColorCompat
import app.image.WebUrlBuilder
import app.lanravel.binding.RankItemBinding3
import app.dialog2.ViewBindingObserver
import app.session.UserSession
import app.decor.UserProfile
import app.util2.DimensionUtils

class UserRankHolder(val callback: Callback) : ViewBindingObserver<RankItemBinding3>() {

    /**
     * The avatar request width in pixels, from 30dp.
     */
    val avatarSize = DimensionUtils.dpToPxInt(30)

    /**
     * rank is zero-based, and the text shows rank + 1.
     */
    fun bindSelfScore(score: Int, rank: Int) {
        val nameView = requireBinding().nameView
        val spannableBuilder = SpannableStringBuilder()
        val spans = arrayOf<Any>(
            StyleSpan(Typeface.BOLD),
            ForegroundColorSpan(ColorCompat.getColor(nameView.context, R.color.theme_text_30)),
        )
        // "我" is appended once and carries both spans
        val start = spannableBuilder.length
        spannableBuilder.append("我")
        spans.forEach {
            // With INCLUSIVE_EXCLUSIVE, text appended after "我" does not take these spans, so the
            // space and the score stay plain.
            spannableBuilder.setSpan(it, start, spannableBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        spannableBuilder.append(" ")
        spannableBuilder.append("贡献 ${score}")
        nameView.text = SpannedString(spannableBuilder)

        // Example: rank 0 with score 5 gives 1, inside 1..3, so the badge shows. Rank 3 gives 4,
        // so it is hidden, and a score of 0 hides it at any rank.
        val showRank = score > 0 && (1..3).contains(rank + 1)
        requireBinding().rankView.visibility = if (showRank) View.VISIBLE else View.GONE

        requireBinding().rankNumberView.apply {
            // A positive score shows the number, with a larger size and a different colour inside
            // the top three; otherwise a dash shows.
            if (score > 0) {
                text = "${rank + 1}"
                setTextColor(ColorCompat.getColor(context, if (showRank) R.color.on_neutral1_daynight else R.color.theme_text_30))
                textSize = if (showRank) 18f else 15f
            } else {
                text = "-"
                setTextColor(ColorCompat.getColor(context, R.color.theme_text_30))
            }
        }
    }

    fun bindUser(user: UserProfile) {
        requireBinding().avatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize)
        )
        // Starts with a score of 0, so the dash shows and the rank badge is hidden until real data
        // arrives.
        bindSelfScore(0, 0)

        requireBinding().root.setOnClickListener {
            onShowProfileClick(user, it)
        }
        requireBinding().senGiftView.setOnClickListener {
            onSendGiftClick(user, it)
        }
    }

    private fun onShowProfileClick(user: UserProfile, v: View) {
        callback.showProfileClickListener(user)
    }

    private fun onSendGiftClick(user: UserProfile, v: View) {
        callback.sendGiftClickListener(user)
    }

    override fun bind(binding: RankItemBinding3, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        // When there is no current user, the row is left unbound.
        UserSession.getInstance().currentUser?.let { bindUser(it) }
    }

    /**
     * The handlers are function-typed properties rather than methods, and both receive the tapped
     * UserProfile.
     */
    interface Callback {
        val showProfileClickListener: (UserProfile) -> Unit

        val sendGiftClickListener: (UserProfile) -> Unit
    }
}
