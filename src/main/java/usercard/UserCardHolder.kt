/*
 * Binds one ranked user card onto any of three view bindings and finds each view through getters
 * that switch on the binding's concrete type. bind sends a null model to showEmpty and any other
 * model to bindUser. bindUser records currentUser, shows either a follow button or a live-room
 * entry, and forwards clicks to UserCardCallback. refreshFollowState later updates the follow
 * button from fresh profiles and depends on the state that binding left behind.
 */
package usercard

import android.net.Uri
import android.widget.TextView
import androidx.core.view.isVisible
import app.badge2.appendLevelBadge
import app.decor.UserProfile
import app.dialog2.ViewBindingObserver
import app.image.WebUrlBuilder
import app.ranking.model.UserScoreModel
import app.lanravel.real.view.follow.live.LiveFollowButton
import app.lanravel.real.view.live.flip.TagFlipView
import app.util2.DimensionUtils
import androidx.viewbinding.ViewBinding
import com.facebook.drawee.span.SimpleDraweeSpanTextView
import com.facebook.drawee.view.SimpleDraweeView
import app.lanravel.binding.LiveFollowUserBinding
import app.lanravel.binding.LiveFollowUserBinding2
import app.lanravel.binding.LiveRoomCardBinding2
import com.facebook.drawee.span.DraweeSpanStringBuilder

class UserCardHolder(private val callback: UserCardCallback) : ViewBindingObserver<ViewBinding>() {
    /**
     * Cleared by showEmpty and set by bindUser and refreshFollowState; refreshFollowState reads it
     * to look up the matching fresh profile.
     */
    var currentUser: UserProfile? = null
        private set

    val badgeSize = DimensionUtils.dpToPxInt(18)

    /**
     * LiveFollowUserBinding avatars request an 80 dp wide image, and the other two bindings
     * request 70 dp.
     */
    private fun getAvatarSize(): Int {
        return when (requireBinding()) {
            is LiveFollowUserBinding -> DimensionUtils.dpToPxInt(80)
            is LiveFollowUserBinding2,
            is LiveRoomCardBinding2 -> DimensionUtils.dpToPxInt(70)
            else -> throw IllegalArgumentException()
        }
    }

    fun bind(data: UserScoreModel?) {
        if (data != null) {
            bindUser(data)
        } else {
            showEmpty()
        }
    }

    fun showEmpty() {
        // Clearing currentUser and hiding the follow button both make a later refreshFollowState
        // return early.
        currentUser = null
        avatarView.setImageURI(Uri.EMPTY)
        // The listener is removed so that an empty slot does not open the previously bound user.
        avatarView.setOnClickListener(null)
        nameView.setDraweeSpanStringBuilder(DraweeSpanStringBuilder().apply { append("虚位以待") })
        tagView.isVisible = false
        countView.text = "-"
        followButton.isVisible = false
        followUserView.isVisible = false
    }

    fun bindUser(data: UserScoreModel) {
        val user = data.user
        currentUser = user
        // Only badges whose series is "starlight" are drawn; a null badge list stays null and no
        // badges are appended.
        val badges = user.badges?.filter {
            it.series == "starlight"
        }
        avatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(user.avatarUuid, getAvatarSize())
        )
        avatarView.setOnClickListener {
            callback.onUserClick(user)
        }
        nameView.setDraweeSpanStringBuilder(DraweeSpanStringBuilder().apply {
            append(user.name)
            if (!badges.isNullOrEmpty()) {
                badges.forEachIndexed { i, badge ->
                    appendLevelBadge(nameView.context, badge, badgeSize)
                    if (i < badges.size - 1) {
                        append(" ")
                    }
                }
            }
        })


        val mask = user.liveTags?.mapNotNull { it.image }
        if (mask.isNullOrEmpty()) {
            tagView.isVisible = false
        } else {
            tagView.isVisible = true
            tagView.bind(mask)
        }
        countView.text = "人气值 ${data.score}"
        val roomUuid = data.liveUuid
        // Without a live room uuid the card offers to follow the user; with one it hides the
        // follow button and shows a view that passes the room uuid to onLiveClick.
        if (roomUuid.isNullOrEmpty()) {
            followUserView.isVisible = false
            followButton.isVisible = true
            followButton.setFollowState(user)
        } else {
            followButton.isVisible = false
            followUserView.isVisible = true
            followUserView.setOnClickListener {
                callback.onLiveClick(roomUuid)
            }
        }
    }

    /**
     * Each view getter repeats the type switch on every access; a new binding type needs a branch
     * in getAvatarSize and in every getter, or the else branch throws IllegalArgumentException.
     */
    val avatarView: SimpleDraweeView
        get() = when (val it = requireBinding()) {
            is LiveFollowUserBinding -> it.avatarView
            is LiveFollowUserBinding2 -> it.avatarView
            is LiveRoomCardBinding2 -> it.avatarView
            else -> throw IllegalArgumentException()
        }

    val countView: TextView
        get() = when (val it = requireBinding()) {
            is LiveFollowUserBinding -> it.countView
            is LiveFollowUserBinding2 -> it.countView
            is LiveRoomCardBinding2 -> it.countView
            else -> throw IllegalArgumentException()
        }

    val followButton: LiveFollowButton
        get() = when (val it = requireBinding()) {
            is LiveFollowUserBinding -> it.followButton
            is LiveFollowUserBinding2 -> it.followButton
            is LiveRoomCardBinding2 -> it.followButton
            else -> throw IllegalArgumentException()
        }

    val followUserView: TextView
        get() = when (val it = requireBinding()) {
            is LiveFollowUserBinding -> it.followUserView
            is LiveFollowUserBinding2 -> it.followUserView
            is LiveRoomCardBinding2 -> it.followUserView
            else -> throw IllegalArgumentException()
        }

    val nameView: SimpleDraweeSpanTextView
        get() = when (val it = requireBinding()) {
            is LiveFollowUserBinding -> it.nameView
            is LiveFollowUserBinding2 -> it.nameView
            is LiveRoomCardBinding2 -> it.nameView
            else -> throw IllegalArgumentException()
        }

    val tagView: TagFlipView
        get() = when (val it = requireBinding()) {
            is LiveFollowUserBinding -> it.tagView
            is LiveFollowUserBinding2 -> it.tagView
            is LiveRoomCardBinding2 -> it.tagView
            else -> throw IllegalArgumentException()
        }

    /**
     * Returns early when the follow button is hidden (an empty or live-room card), when no user is
     * bound, or when the map has no entry for the current uuid; otherwise the new profile replaces
     * currentUser.
     */
    fun refreshFollowState(users: Map<String, UserProfile>) {
        val oldUser = currentUser
        if (!followButton.isVisible || oldUser == null) {
            return
        }
        val newUser = users[oldUser.uuid] ?: return
        currentUser = newUser
        followButton.setFollowState(newUser)
    }

    /**
     * onLiveClick receives the bound room uuid, and onUserClick receives the profile from an
     * avatar tap.
     */
    interface UserCardCallback {
        fun onLiveClick(liveUuid: String)
        fun onUserClick(user: UserProfile)
    }
}
