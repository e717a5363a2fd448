/*
 * Draws one seat row: an avatar image URL sized to a 40dp width, an index label, a marker shown
 * only for PLAYING players, and a checkbox that is visible only when the seat is selected.
 * SeatAdapter calls setChecked on full binds and on payload refreshes. The cached flag in
 * setChecked avoids setting visibility again when nothing has changed.
 */
package app.seat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.image.WebUrlBuilder.ImageUrlHelper
import app.lanravel.binding.SeatItemBinding
import app.lanravel.real.R
import app.lanravel.real.belmenex.base.BelmeNexCore
import app.util2.DimensionUtils
import live.seat.model.Seat

class SeatViewHolder(private val binding: SeatItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    var selected: Boolean = false
    /**
     * The pixel size is computed once for each holder and reused on every bind.
     */
    val avatarSizePx = DimensionUtils.dpToPxInt(40)

    fun bindSeat(seatInfo: Seat.UserSeat, position: Int, isSelect: Boolean) {
        binding.avatarView.setImageURI(
            ImageUrlHelper.buildUrlForWidth(seatInfo.roleUser.user.avatarUuid, avatarSizePx)
        )
        // Direct seats show the live_direct string. Other seats show the raw adapter position,
        // which is zero-based, so the first row reads "0".
        binding.indexView.text = if (seatInfo.isDirect) {
            binding.root.context.getString(R.string.live_direct)
        } else {
            position.toString()
        }
        binding.stateView.isVisible = seatInfo.gamePlayerState == BelmeNexCore.PlayerState.PLAYING
        setChecked(isSelect)
    }

    fun setChecked(isSelected: Boolean) {
        if (this.selected == isSelected) {
            return
        }
        this.selected = isSelected
        binding.checkbox.isVisible = isSelected
    }

    companion object Factory {
        fun create(parent: ViewGroup): SeatViewHolder {
            val binding = SeatItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return SeatViewHolder(binding)
        }
    }
}
