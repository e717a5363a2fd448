/*
 * Shows one honour card from a finished PK, used for the best assist, the first kill or the MVP.
 * Each show method hides the whole card when given null, and otherwise fills the same title,
 * avatar, name and badge views and points the click at that user. Whichever show method is called
 * last decides what the card displays, because all three write the same views.
 */
package app.lanravel.real.ui.live.pk.end.component

import androidx.core.view.isVisible
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract
import app.lanravel.real.view.live.seat.LiveSeatView
import app.lanravel.binding.MvpWinnerBinding
import app.decor.UserProfile
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.image.WebUrlBuilder.ImageUrlHelper

class DaldeTraWinnerComponent(val callback: WinnerCallback) :
    BaseContract.ComponentBinding<MvpWinnerBinding>() {

    /**
     * Pixel size requested for the honour avatar, derived from 50dp.
     */
    private val avatarSize = 50.dpToPxInt()

    /**
     * Assist and first-kill cards hide the MVP icon view, which only showMvp fills.
     */
    fun showAssist(user: UserProfile?) {
        if (user == null) {
            requireBinding().root.isVisible = false
        } else {
            requireBinding().root.isVisible = true
            requireBinding().mvpImageView.isVisible = false
            requireBinding().winnerTitleView.text = "- 本场最强助攻 -"
            requireBinding().winnerAvatarView.setImageURI(
                ImageUrlHelper.buildSnappedUrl(user.avatarUuid, avatarSize)
            )
            requireBinding().winnerNameView.text = user.name
            requireBinding().signView.setImageResource(R.drawable.ic_live_pk_winner_assist)
            // Each call replaces the listener, so the click always reports the user last shown.
            requireBinding().root.setOnClickListener {
                callback.onUserSelected(user)
            }
        }
    }

    /**
     * Same layout as the assist card, with a different title and badge.
     */
    fun showFirstBlood(user: UserProfile?) {
        if (user == null) {
            requireBinding().root.isVisible = false
        } else {
            requireBinding().root.isVisible = true
            requireBinding().mvpImageView.isVisible = false
            requireBinding().winnerTitleView.text = "- 本场首杀 -"
            requireBinding().winnerAvatarView.setImageURI(
                ImageUrlHelper.buildSnappedUrl(user.avatarUuid, avatarSize)
            )
            requireBinding().winnerNameView.text = user.name
            requireBinding().signView.setImageResource(R.drawable.ic_live_pk_winner_first_blood)
            requireBinding().root.setOnClickListener {
                callback.onUserSelected(user)
            }
        }
    }

    /**
     * The card is hidden unless both the user and the score are present.
     */
    fun showMvp(mvpUser: UserProfile?, mvpUserScore: Long?) {
        if (mvpUser == null || mvpUserScore == null) {
            requireBinding().root.isVisible = false
        } else {
            requireBinding().root.isVisible = true
            requireBinding().mvpImageView.run {
                // Inside run the icon view is the receiver, and with makes LiveSeatView's members
                // callable unqualified, so applyMvpIcon gets the score and two true flags.
                with(LiveSeatView) {
                    applyMvpIcon(
                        mvpUserScore.toLong(),
                        true,
                        true
                    )
                }
            }
            requireBinding().winnerTitleView.text = "- 本场MVP -"
            requireBinding().winnerAvatarView.setImageURI(
                ImageUrlHelper.buildSnappedUrl(mvpUser.avatarUuid, avatarSize)
            )
            requireBinding().winnerNameView.text = mvpUser.name
            requireBinding().signView.setImageResource(R.drawable.ic_live_pk_winner_mvp)
            requireBinding().root.setOnClickListener {
                callback.onUserSelected(mvpUser)
            }
        }
    }

    interface WinnerCallback {

        fun onUserSelected(user: UserProfile)
    }
}
