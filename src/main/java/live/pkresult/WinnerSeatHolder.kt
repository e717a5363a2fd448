/*
 * Fills one highlight card of a PK result with a user: the assist, the first blood or the MVP of
 * the match, each with its own fixed title, sign icon and a 50dp avatar. All three bind methods
 * write to the same views, so the card shows whatever was bound last. Each method hides the whole
 * card when its data is missing and otherwise makes it visible again. Clicking a visible card
 * passes the bound UserProfile to the UserClickListener.
 */
package live.pkresult

import android.view.View
import android.widget.ImageView
import app.lanravel.real.R
import app.lanravel.binding.MvpWinnerBinding
import app.lanravel.real.view.live.seat.LiveSeatView
import app.util2.dpToPxInt
import app.image.WebUrlBuilder.ImageUrlHelper
import app.dialog2.ViewBindingObserver
import app.decor.UserProfile

class WinnerSeatHolder(val callback: WinnerSeatHolder.UserClickListener) : ViewBindingObserver<MvpWinnerBinding>() {

    private val imageSize = 50.dpToPxInt()

    fun bindAssist(user: UserProfile?) {
        // A null user only hides the whole card; texts, images and the listener from an earlier
        // bind are not touched.
        if (user == null) {
            val root: View = this.requireBinding().root
            root.setVisibility(View.GONE)
        } else {
            val root2: View = this.requireBinding().root
            root2.setVisibility(View.VISIBLE)
            val mvpImageView: View = this.requireBinding().mvpImageView
            // The MVP badge view is hidden here because, of the three bind methods, only bindMvp
            // puts an icon in it.
            mvpImageView.setVisibility(View.GONE)
            this.requireBinding().winnerTitleView.text = "- 本场最强助攻 -"
            this.requireBinding().winnerAvatarView.setImageURI(ImageUrlHelper.buildSnappedUrl(user.avatarUuid, this.imageSize))
            this.requireBinding().winnerNameView.text = user.name
            this.requireBinding().signView.setImageResource(R.drawable.ic_live_pk_winner_assist)
            this.requireBinding().root.setOnClickListener(View.OnClickListener { view: View? ->
                callback.onUserSelected(user)
            })
        }
    }

    fun bindFirstBlood(user: UserProfile?) {
        if (user == null) {
            val root: View = this.requireBinding().root
            root.setVisibility(View.GONE)
        } else {
            val root2: View = this.requireBinding().root
            root2.setVisibility(View.VISIBLE)
            // Same reason as in bindAssist: only bindMvp fills the badge, so it is hidden for
            // first blood.
            val mvpImageView: View = this.requireBinding().mvpImageView
            mvpImageView.setVisibility(View.GONE)
            this.requireBinding().winnerTitleView.text = "- 本场首杀 -"
            this.requireBinding().winnerAvatarView.setImageURI(ImageUrlHelper.buildSnappedUrl(user.avatarUuid, this.imageSize))
            this.requireBinding().winnerNameView.text = user.name
            this.requireBinding().signView.setImageResource(R.drawable.ic_live_pk_winner_first_blood)
            this.requireBinding().root.setOnClickListener(View.OnClickListener { view: View? ->
                callback.onUserSelected(user)
            })
        }
    }

    fun bindMvp(mvpUser: UserProfile?, mvpUserScore: Long?) {
        // Both values are required: a user without a score, or a score without a user, hides the
        // card.
        if (mvpUser == null || mvpUserScore == null) {
            val root: View = this.requireBinding().root
            root.setVisibility(View.GONE)
        } else {
            val root2: View = this.requireBinding().root
            root2.setVisibility(View.VISIBLE)
            val mvpImageView: ImageView = this.requireBinding().mvpImageView
            // The score chooses the badge through applyMvpIcon, called in LiveSeatView's scope;
            // the two true flags are passed through as given.
            with(LiveSeatView) { mvpImageView.applyMvpIcon(mvpUserScore, true, true) }
            this.requireBinding().winnerTitleView.text = "- 本场MVP -"
            this.requireBinding().winnerAvatarView.setImageURI(ImageUrlHelper.buildSnappedUrl(mvpUser.avatarUuid, this.imageSize))
            this.requireBinding().winnerNameView.text = mvpUser.name
            this.requireBinding().signView.setImageResource(R.drawable.ic_live_pk_winner_mvp)
            // The lambda captures mvpUser, so the callback receives the user bound in this call.
            this.requireBinding().root.setOnClickListener(View.OnClickListener { view: View? ->
                callback.onUserSelected(mvpUser)
            })
        }
    }

    fun interface UserClickListener {
        fun onUserSelected(userProfile: UserProfile)
    }
}
