/*
 * Binds one occupied seat in the gift panel's recipient list: the user's avatar, a seat label and
 * a checkbox that marks the selected recipient. The caller passes the index to show and the
 * selection state. Later it can call updateSelected alone to toggle only the checkbox.
 */
package app.live.gift2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.image.WebUrlBuilder
import app.lanravel.real.R
import app.util2.DimensionUtils
import app.lanravel.binding.LiveGiftPanelSeatItemBinding
import live.seat.model.Seat

class SeatViewHolder(val binding: LiveGiftPanelSeatItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private var selected: Boolean = false

    /**
     * 40 dp in pixels, passed as the width when the avatar URL is built.
     */
    val avatarSize = DimensionUtils.dpToPxInt(40)

    fun bindSeat(seatInfo: Seat.UserSeat, position: Int, isSelect: Boolean) {
        val imageUrl = WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
            seatInfo.roleUser.user.avatarUuid,
            avatarSize
        )

        binding.avatarView.setImageURI(imageUrl)
        // Labels are chosen in order. isDirect wins over isAlvoVan, and only when both are false
        // is the given position shown as a number, so position 3 reads "3".
        val indexText = if (seatInfo.isDirect) {
            binding.root.context.getString(R.string.live_direct)
        } else if (seatInfo.isAlvoVan) {
            binding.root.context.getString(R.string.live_seat_honor_guest)
        } else {
            position.toString()
        }
        binding.indexView.text = indexText
        updateSelected(isSelect)
    }

    fun updateSelected(isSelected: Boolean) {
        // The checkbox is shown only for the selected seat. A first unselected bind keeps the
        // layout's initial checkbox visibility, gone.
        if (this.selected == isSelected) {
            return
        }
        this.selected = isSelected
        binding.checkbox.isVisible = isSelected
    }

    companion object Factory {
        fun create(parent: ViewGroup): SeatViewHolder {
            val binding = LiveGiftPanelSeatItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return SeatViewHolder(binding)
        }
    }
}
