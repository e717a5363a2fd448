/*
 * Binds one live-room row: the name, the formatted room code, the cover, a role label and one of
 * two button sets, chosen by whether model.live is null. Each branch sets the visibility and the
 * click listener of every button it covers. This way a recycled holder keeps no buttons or
 * listeners from the row it showed before. Clicks pass through private handlers to the
 * RoomActionListener given to bind.
 */
package liveroom

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.App
import app.lanravel.real.R
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.image.WebUrlBuilder
import app.lanravel.binding.LiveRoomItemBinding
import live.model.LiveRoom
import app.room.Room
import app.liveroom.LiveRoomFeed
import app.util2.DimensionUtils

class RoomViewHolder(val binding: LiveRoomItemBinding) : RecyclerView.ViewHolder(binding.root) {

    private val coverSize = DimensionUtils.dpToPxInt(90)
    /**
     * Each holder has its own animated drawable. create may return null, hence the safe calls that
     * start it for a live room and stop it otherwise.
     */
    private val liveIcon = AnimatedVectorDrawableCompat.create(binding.root.context, R.drawable.ic_live_animated_20)

    fun bind(model: LiveRoomFeed, callback: RoomListAdapter.RoomActionListener) {
        val room = model.room
        val permission = model.permission
        val liveRoomRole = model.liveRoomRole
        val live = model.live
        binding.nameView.text = room.name
        binding.roomCodeView.text = App.context.getString(R.string.live_room_code_format, room.code)
        val coverUuid = room.coverUuid
        // A null or empty cover uuid sets Uri.EMPTY, which replaces the image a recycled row was
        // showing.
        if (coverUuid.isNullOrEmpty()) {
            binding.imageView.setImageURI(Uri.EMPTY)
        } else {
            // The image URL is built for the coverSize pixel width.
            binding.imageView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(coverUuid, coverSize))
        }
        // Only the roles "superadmin" and "admin" show the label. They differ in text and
        // activated state, and any other role, including null, hides it.
        if (liveRoomRole == "superadmin") {
            binding.signView.visibility = View.VISIBLE
            binding.signView.text = "房主"
            binding.signView.isActivated = false
        } else if (liveRoomRole == "admin") {
            binding.signView.visibility = View.VISIBLE
            binding.signView.text = "管理"
            binding.signView.isActivated = true
        } else {
            binding.signView.visibility = View.GONE
        }
        // With no live session, the animation stops, the enter and close buttons are hidden and
        // their listeners cleared. Create and settings are then shown by permission.
        if (live == null) {
            binding.iconView.visibility = View.GONE
            binding.iconView.setImageDrawable(null)
            liveIcon?.stop()
            binding.liveRoomEnterView.visibility = View.GONE
            binding.liveRoomCloseView.visibility = View.GONE
            binding.liveRoomEnterView.setOnClickListener(null)
            binding.liveRoomCloseView.setOnClickListener(null)
            val canCreateLive = permission.canCreateLive
            // When creating is not allowed, the listener is set to null along with hiding the
            // button, so no callback from an earlier row can remain.
            binding.liveRoomCreateView.visibility = if (canCreateLive) View.VISIBLE else View.GONE
            binding.liveRoomCreateView.setOnClickListener(
                if (canCreateLive) {
                    View.OnClickListener {
                        onCreateClick(callback, room, it)
                    }
                } else {
                    null
                }
            )
            // The settings button needs every one of these edit permissions; a single false hides
            // it.
            val canEdit = permission.canEditCover && permission.canEditName && permission.canEditBackgroundImage && permission.canEditCover
            binding.liveRoomSettingView.visibility = if (canEdit) View.VISIBLE else View.GONE
            binding.liveRoomSettingView.setOnClickListener(
                if (canEdit) {
                    View.OnClickListener {
                        onSettingClick(callback, room, it)
                    }
                } else null
            )
        } else { //直播状态
            // During a live session, the create and settings buttons are hidden, and enter is
            // always shown with the live uuid.
            binding.iconView.visibility = View.VISIBLE
            binding.iconView.setImageDrawable(liveIcon)
            liveIcon?.start()
            binding.liveRoomCreateView.visibility = View.GONE
            binding.liveRoomSettingView.visibility = View.GONE
            binding.liveRoomCreateView.setOnClickListener(null)
            binding.liveRoomSettingView.setOnClickListener(null)
            binding.liveRoomEnterView.visibility = View.VISIBLE
            binding.liveRoomEnterView.setOnClickListener { targetView ->
                onEnterLiveClick(callback, live, targetView)
            }
            val canEndLive = permission.canEndLive
            // The close button and its listener both depend on canEndLive.
            binding.liveRoomCloseView.visibility = if (!permission.canEndLive) View.GONE else View.VISIBLE
            binding.liveRoomCloseView.setOnClickListener(
                if (canEndLive) {
                    View.OnClickListener {
                        onEndLiveClick(callback, room, live, it)
                    }
                } else {
                    null
                }
            )
        }
    }

    private fun onEndLiveClick(callback: RoomListAdapter.RoomActionListener, room: Room, live: LiveRoom, v: View) {
        // Passes the room uuid together with the live session's playModeText.
        callback.onEndLive(room.uuid, live.playModeText)
    }

    private fun onCreateClick(callback: RoomListAdapter.RoomActionListener, room: Room, v: View) {
        callback.onCreateLive(room.uuid)
    }

    private fun onSettingClick(callback: RoomListAdapter.RoomActionListener, room: Room, v: View) {
        callback.settingClick(room)
    }

    private fun onEnterLiveClick(callback: RoomListAdapter.RoomActionListener, live: LiveRoom, targetView: View) {
        callback.onEnterLive(live.uuid)
    }

    companion object {
        fun create(parent: ViewGroup): RoomViewHolder {
            // The layout is inflated with attachToRoot false because the RecyclerView adds the
            // item view itself.
            val binding = LiveRoomItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return RoomViewHolder(binding)
        }
    }
}
