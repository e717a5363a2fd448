/*
 * Shows one decoration as a RecyclerView row. create inflates the binding; bind fills the title,
 * the remaining-time text and the widget image, then applies the selection state. updateSelection
 * is public and touches only stateView, so a selection change can refresh a row without calling
 * bind again.
 */
package app.decoration.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.SelvaViaAvatarPageBinding
import app.decor.Decoration
import app.format.DurationFormatter
import app.util2.DimensionUtils

/**
 * 头像挂件ViewHolder
 */
class CompactDecorationViewHolder(
    val binding: SelvaViaAvatarPageBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Computed once when the holder is constructed, so every bind reuses the same pixel size for
     * the widget image request.
     */
    private val imageSize = DimensionUtils.dpToPxInt(80)

    fun bind(decoration: Decoration, isSelected: Boolean) {
        binding.title.text = decoration.name
        // The fixed prefix is joined directly to the formatter's text, so the formatter's output
        // alone decides how the remaining time reads.
        binding.desc.text = "剩余${DurationFormatter.formatItemExpiry(decoration)}"
        binding.avatarWidgetView.loadWidgetImage(decoration.imageUuid, imageSize)
        updateSelection(isSelected)
    }

    fun updateSelection(isSelected: Boolean) {
        binding.stateView.visibility = if (isSelected) View.VISIBLE else View.GONE
    }

    companion object {
        fun create(parent: ViewGroup): CompactDecorationViewHolder {
            val binding =
                SelvaViaAvatarPageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CompactDecorationViewHolder(binding)
        }
    }
}
