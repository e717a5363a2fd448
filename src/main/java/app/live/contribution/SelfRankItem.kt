/*
 * Shows the signed-in user's own row in a contribution ranking, using the gift rank item layout.
 * bind hands the binding to the base observer, then fills the row from the current session user if
 * there is one. bindSelfRank formats the name line and the rank cell from a score and a zero-based
 * rank. Clicks on the row and on the gift button are passed to the SelfRankCallback along with
 * that user.
 */
package app.live.contribution

import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.decor.UserProfile
import app.dialog2.ViewBindingObserver
import app.image.WebUrlBuilder
import app.session.UserSession
import app.lanravel.real.R
import app.util2.DimensionUtils
import app.lanravel.binding.GiftRankItemBinding

class SelfRankItem(val callback: SelfRankCallback) :
    ViewBindingObserver<GiftRankItemBinding>() {

    /**
     * Avatar width in pixels: 30dp is converted once per instance and passed to the image URL
     * builder, so the requested image matches the view.
     */
    val avatarSize = DimensionUtils.dpToPxInt(30)

    private fun bindUser(user: UserProfile) {
        requireBinding().avatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                user.avatarUuid, avatarSize
            )
        )


        val rank = 0
        val score = 0
        bindSelfRank(score, rank)

        requireBinding().root.setOnClickListener {
            callback.showProfileClickListener(user)
        }

        requireBinding().sendGiftView.setOnClickListener {
            callback.supportClickListener(user)
        }


    }

     /**
      * selfRank is zero-based and is shown one higher. With score 50 and rank 0, the cell shows
      * "1" in white at 18sp with the badge. With score 50 and rank 5, it shows "6" in
      * theme_text_30 at 15sp with no badge. A rank of -1 would show "0" with no badge.
      */
     fun bindSelfRank(selfScore: Int, selfRank: Int) {
        requireBinding().nameButton.apply {
            text = buildSpannedString {
                inSpans(
                    StyleSpan(Typeface.BOLD),
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.fade_white_30))
                ) {
                    append("我")
                }
                append(" ")
                append("贡献 $selfScore")
            }
        }
        val rankAs = selfRank + 1
        val topThree = selfScore > 0 && rankAs in 1..3
        requireBinding().rankView.isVisible = topThree
        requireBinding().rankNumberView.apply {
            // A score of 0 or less shows "-" whatever the rank is, with no top-three badge.
            if (selfScore>0){
                text = rankAs.toString()
                setTextColor(ContextCompat.getColor(context, if (topThree) R.color.white else R.color.theme_text_30))
                textSize = if (topThree) 18F else 15F
            }else{
                text = "-"
                setTextColor(ContextCompat.getColor(context, R.color.theme_text_30))
            }

        }
    }

    override fun bind(binding: GiftRankItemBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        // super.bind runs first because bindUser reaches the views through requireBinding. With no
        // current user, nothing in the row is set and no click listeners are attached.
        UserSession.getInstance().currentUser?.let(::bindUser)
    }

    interface SelfRankCallback {
        val showProfileClickListener: (UserProfile) -> Unit
        val supportClickListener: (UserProfile) -> Unit
    }
}
