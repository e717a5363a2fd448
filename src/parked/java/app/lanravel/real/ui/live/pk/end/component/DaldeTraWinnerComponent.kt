package app.lanravel.real.ui.live.pk.end.component

import androidx.core.view.isVisible
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract
import app.lanravel.real.view.live.seat.LiveSeatView
import databinding.LivePKEndWinnerBinding
import app.decor.UserProfile
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.image.WebUrlBuilder.ImageUrlHelper

/**
 * One card reused for three modes: assist, first blood and MVP. Each show call rewrites title,
 * avatar, name, badge and click target, so switching modes leaves nothing from the previous one.
 */
class DaldeTraWinnerComponent(val callback: WinnerCallback) :
    BaseContract.ComponentBinding<LivePKEndWinnerBinding>() {

    private val avatarSize = 50.dpToPxInt()

    /**
     * A null user hides the whole card.
     */
    fun showAssist(user: UserProfile?) {
        if (user == null) {
            requireBinding().root.isVisible = false
        } else {
            requireBinding().root.isVisible = true
            // Only the MVP mode uses this image, so it is hidden here in case the card last showed
            // an MVP.
            requireBinding().mvpImageView.isVisible = false
            requireBinding().titleView.text = "- 本场最强助攻 -"
            requireBinding().avatarView.setImageURI(
                ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize)
            )
            requireBinding().nameView.text = user.name
            requireBinding().badgeView.setImageResource(R.drawable.ic_live_pk_winner_assist)
            requireBinding().root.setOnClickListener {
                callback.onUserSelected(user)
            }
        }
    }

    /**
     * A null user hides the whole card.
     */
    fun showFirstBlood(user: UserProfile?) {
        if (user == null) {
            requireBinding().root.isVisible = false
        } else {
            requireBinding().root.isVisible = true
            // Only the MVP mode uses this image, so it is hidden here in case the card last showed
            // another mode's state.
            requireBinding().mvpImageView.isVisible = false
            requireBinding().titleView.text = "- 本场首杀 -"
            requireBinding().avatarView.setImageURI(
                ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize)
            )
            requireBinding().nameView.text = user.name
            requireBinding().badgeView.setImageResource(R.drawable.ic_live_pk_winner_first_blood)
            requireBinding().root.setOnClickListener {
                callback.onUserSelected(user)
            }
        }
    }

    fun showMvp(mvpUser: UserProfile?, mvpUserScore: Long?) {
        // Both user and score are required; if either is missing the card is hidden.
        if (mvpUser == null || mvpUserScore == null) {
            requireBinding().root.isVisible = false
        } else {
            requireBinding().root.isVisible = true
            requireBinding().mvpImageView.run {
                LiveSeatView.setMvpImage(
                    this,
                    mvpUserScore.toLong(),
                    true,
                    true
                )
            }
            requireBinding().titleView.text = "- 本场MVP -"
            requireBinding().avatarView.setImageURI(
                ImageUrlHelper.buildUrlForWidth(mvpUser.avatarUuid, avatarSize)
            )
            requireBinding().nameView.text = mvpUser.name
            requireBinding().badgeView.setImageResource(R.drawable.ic_live_pk_winner_mvp)
            // The listener captures this user; a later show call replaces it.
            requireBinding().root.setOnClickListener {
                callback.onUserSelected(mvpUser)
            }
        }
    }

    interface WinnerCallback {

        fun onUserSelected(user: UserProfile)
    }
}
