/*
 * Renders one top-ranked user slot and reports avatar and live-entry clicks through Callback. The
 * view getters read the current binding, so they throw before bind or after the clear. setModel
 * sends a null model to bindEmpty and anything else to bindUser. Both record the shown profile in
 * user. updateFollowState later reads that profile to refresh the follow button from a map of
 * updated profiles.
 */
package app.lanravel.real.ui.leaderboard.user.component

import android.net.Uri
import android.view.View
import android.widget.TextView
import app.lanravel.real.ui.base.BaseContract
import app.lanravel.real.view.follow.live.LiveFollowButton
import app.lanravel.real.view.live.flip.TagFlipView
import badgespan.BadgeSpanRenderer
import com.facebook.drawee.span.SimpleDraweeSpanTextView
import com.facebook.drawee.view.SimpleDraweeView
import app.lanravel.binding.LiveFollowUserBinding
import app.lanravel.binding.LiveFollowUserBinding
import app.lanravel.binding.LiveFollowUserBinding
import app.util2.dpToPx
import app.util2.dpToPxInt
import imageurl.ImageUrls
import rankmodel.TopUserModel
import span.SpanStringBuilder
import uibinding.UiBinding
import app.decor.UserProfile

class LeaderboardTopUserComponent(
    private val callback: Callback,
) : BaseContract.ComponentBinding<UiBinding>() {

    /**
     * Implemented by the owner. onUserClick gets the profile captured in bindUser, and onLiveClick
     * gets the model's live uuid.
     */
    interface Callback {
        fun onUserClick(user: UserProfile)
        fun onLiveClick(liveUuid: String)
    }

    /**
     * Each view getter casts the binding to LiveFollowUserBinding and throws
     * IllegalArgumentException for any other UiBinding.
     */
    val avatarView: SimpleDraweeView
        get() = when (val b = requireBinding()) {
            is LiveFollowUserBinding -> b.avatarView
            is LiveFollowUserBinding -> b.avatarView
            is LiveFollowUserBinding -> b.avatarView
            else -> throw IllegalArgumentException()
        }

    val nameView: SimpleDraweeSpanTextView
        get() = when (val b = requireBinding()) {
            is LiveFollowUserBinding -> b.nameView
            is LiveFollowUserBinding -> b.nameView
            is LiveFollowUserBinding -> b.nameView
            else -> throw IllegalArgumentException()
        }

    val tagView: TagFlipView
        get() = when (val b = requireBinding()) {
            is LiveFollowUserBinding -> b.tagView
            is LiveFollowUserBinding -> b.tagView
            is LiveFollowUserBinding -> b.tagView
            else -> throw IllegalArgumentException()
        }

    val countView: TextView
        get() = when (val b = requireBinding()) {
            is LiveFollowUserBinding -> b.countView
            is LiveFollowUserBinding -> b.countView
            is LiveFollowUserBinding -> b.countView
            else -> throw IllegalArgumentException()
        }

    val followButton: LiveFollowButton
        get() = when (val b = requireBinding()) {
            is LiveFollowUserBinding -> b.followButton
            is LiveFollowUserBinding -> b.followButton
            is LiveFollowUserBinding -> b.followButton
            else -> throw IllegalArgumentException()
        }

    val followUserView: TextView
        get() = when (val b = requireBinding()) {
            is LiveFollowUserBinding -> b.followUserView
            is LiveFollowUserBinding -> b.followUserView
            is LiveFollowUserBinding -> b.followUserView
            else -> throw IllegalArgumentException()
        }

    /**
     * Pixel size passed to the avatar URL builder. It is chosen by binding type in the same way as
     * the view getters.
     */
    val avatarSize: Int
        get() = when (requireBinding()) {
            is LiveFollowUserBinding -> dp(80)
            is LiveFollowUserBinding -> dp(70)
            is LiveFollowUserBinding -> dp(70)
            else -> throw IllegalArgumentException()
        }

    /**
     * The profile shown now, or null after bindEmpty. Only this class can set it.
     */
    var user: UserProfile? = null
        private set


    fun setModel(model: TopUserModel?) {
        if (model == null) {
            bindEmpty()
        } else {
            bindUser(model)
        }
    }

    /**
     * Clearing user makes updateFollowState return early. Removing the avatar listener stops an
     * empty slot from reporting clicks.
     */
    fun bindEmpty() {
        user = null
        avatarView.setImageURI(Uri.EMPTY)
        avatarView.setOnClickListener(null)
        nameView.setDraweeSpanStringBuilder(SpanStringBuilder().apply {
            append("虚位以待")
        })
        tagView.visibility = View.GONE
        countView.text = "-"

        followButton.visibility = View.GONE
        followUserView.visibility = View.GONE
    }

    fun bindUser(model: TopUserModel) {
        // Stored before the views are filled, so updateFollowState can later match this profile by
        // uuid.
        val user = model.user.also { this.user = it }
        // Only starlight-series badges are shown beside the name
        val badges = user.badges?.filter { it.series == "starlight" }

        avatarView.setImageURI(
            ImageUrls.AvatarUrlBuilder.build(
                avatarUuid = user.avatarUuid,
                dstSize = avatarSize
            )
        )
        avatarView.setOnClickListener {
            callback.onUserClick(user)
        }

        nameView.setDraweeSpanStringBuilder(SpanStringBuilder().apply {
            append(user.name)
            // Badges follow the name directly, with a space only between badges: three badges
            // render as badge, space, badge, space, badge.
            if (!badges.isNullOrEmpty()) {
                badges.forEachIndexed { index, badge ->
                    BadgeSpanRenderer.appendBadge(
                        this,
                        nameView.context, badge, badgeSize
                    )
                    if (index < badges.size - 1) {
                        append(" ")
                    }
                }
            }
        })


        val tagImages = user.liveTags?.mapNotNull { it.image }
        if (tagImages.isNullOrEmpty()) {
            tagView.visibility = View.GONE
        } else {
            tagView.visibility = View.VISIBLE
            tagView.bind(tagImages)
        }

        countView.text = "人气值 ${model.score}"

        val liveUuid = model.liveUuid
        // With no live uuid the follow button shows the user's follow state. Otherwise the live
        // entry shows instead. Both views are toggled each time, so only one is ever visible.
        if (liveUuid.isNullOrEmpty()) {
            followUserView.visibility = View.GONE
            followButton.visibility = View.VISIBLE
            followButton.setFollowState(user)
        } else {
            followButton.visibility = View.GONE
            followUserView.visibility = View.VISIBLE
            followUserView.setOnClickListener {
                callback.onLiveClick(liveUuid)
            }
        }
    }


    fun updateFollowState(users: Map<String, UserProfile>) {
        // Returns early when the slot shows the live entry or is empty. The map is keyed by user
        // uuid, and users not in it are left unchanged.
        if (followButton.visibility != View.VISIBLE) return
        val currentUser = this.user ?: return
        val updatedUser = users[currentUser.uuid] ?: return


        // Replacing the stored profile means the next update compares against the newest state.
        this.user = updatedUser
        followButton.setFollowState(updatedUser)
    }

    /**
     * Set when the object is built, before bind, even though it is declared after the methods that
     * read it.
     */
    private val badgeSize = dp(18)
}
