/*
 * Binds one room row: cover image, name, a status line and an invite button whose state depends on
 * the live session and PK info.
 */
package app.live.invite

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.App
import app.lanravel.real.R
import app.image.WebUrlBuilder
import app.util2.DimensionUtils
import app.lanravel.binding.BeldeTorItemBinding
import app.priletec.PrileTecPageModel

class InviteViewHolder(private val binding: BeldeTorItemBinding ) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Computed once per holder: 45 dp in pixels, used as the width requested for the cover URL.
     */
    val avatarSize = DimensionUtils.dpToPxInt(45)

    fun bind(model: PrileTecPageModel, inviteClickListener: (String) -> Unit) {
        val room = model.liveRoomComposite.room
        binding.avatarView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(room.coverUuid, avatarSize))
        binding.nameView.text = room.name
        // If pkInfo is present, the text includes streamersCount. Otherwise it falls back to the
        // room-code format string.
        binding.descView.text = model.pkInfo?.let {
            "\u9EA6\u4E0A${it.streamersCount}\u4EBA"
        } ?: App.context.getString(R.string.live_room_code_format, room.code)
        binding.inviteView.apply {
            val live = model.liveRoomComposite.live
            // Three cases: no live session disables the button. A live session with canPk true
            // enables it, and a click sends live.uuid. Any other case disables it. Listeners are
            // reset each time because recycled holders would otherwise keep a previous row's
            // click.
            if (live == null) {
                setText("暂未开播")
                setEnabled(false)
                setOnClickListener(null)
            } else {
                text = "邀请团战"
                if (model.pkInfo?.canPk == true) {
                    setEnabled(true)
                    setOnClickListener {
                        inviteClickListener(live.uuid)
                    }
                } else {
                    setEnabled(false)
                    setOnClickListener(null)
                }
            }
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
        ): InviteViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches the row itself.
            val binding =
                BeldeTorItemBinding.inflate(inflater,
                    parent,
                    false
                )
            return InviteViewHolder(binding)
        }
    }
}
