/*
 * Shows the signed-in viewer's own row at the bottom of a live ranking: avatar, a bold tinted "我"
 * label, the contribution score and the place number. bind reads the current user from UserSession
 * and passes it to showUser. showUser loads the avatar, resets the rank to its empty state and
 * wires both click targets to the callback. showSelfRank can be called again later to update the
 * label and rank without touching the avatar or listeners.
 */
package app.lanravel.real.ui.live.page.rank.component

import androidx.core.content.ContextCompat
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract.ComponentBinding
import app.lanravel.binding.RankItemBinding3
import app.session.UserSession
import app.decor.UserProfile
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.image.WebUrlBuilder.ImageUrlHelper

class LiveRankBottomComponent(val callback: RankBottomCallback) :
    ComponentBinding<RankItemBinding3>() {

    /**
     * Pixel size passed to the image URL builder so the loaded avatar matches the 30dp view.
     */
    val avatarSize = 30.dpToPxInt()

    /**
     * selfRank is zero-based, so selfRank 0 is shown as place 1.
     */
    fun showSelfRank(selfScore: Int, selfRank: Int) {
        requireBinding().nameView.text = SpannableStringBuilder().apply {
            arrayOf(
                StyleSpan(Typeface.BOLD),
                ForegroundColorSpan(ContextCompat.getColor(requireBinding().nameView.context, R.color.theme_text_30))
            ).let { spans ->
                val len = length
                append("我")
                spans.forEach { span ->
                    setSpan(span, len, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            append(" ")
            append("贡献 $selfScore")
        }.let(::SpannedString)

        // Only the top three places are highlighted
        val reached = selfScore > 0 && 1 <= selfRank + 1 && selfRank + 1 < 4
        requireBinding().rankView.isVisible = reached
        requireBinding().rankNumberView.apply {
            if (selfScore > 0) {
                text = (selfRank + 1).toString()
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (reached) R.color.on_neutral1_daynight else R.color.theme_text_30
                    )
                )
                textSize = if (reached) 18f else 15f
            } else {
                // A score of zero or below shows "-" whatever the rank.
                text = "-"
                setTextColor(ContextCompat.getColor(context, R.color.theme_text_30))
            }
        }
    }

    fun showUser(user: UserProfile) {
        requireBinding().avatarView.setImageURI(
            ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize)
        )
        // Score 0 leaves the row in its "-" state until real figures arrive.
        showSelfRank(0, 0)
        requireBinding().root.setOnClickListener { callback.showProfileClickListener(user) }
        requireBinding().senGiftView.setOnClickListener { callback.sendGiftClickListener(user) }
    }

    override fun bind(binding: RankItemBinding3, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        // With no signed-in user, the row keeps its layout defaults and gets no click listeners.
        UserSession.getInstance().currentUser?.also { showUser(it) }
    }

    interface RankBottomCallback {
        val showProfileClickListener: (UserProfile) -> Unit
        val sendGiftClickListener: (UserProfile) -> Unit
    }
}
