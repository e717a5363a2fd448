/*
 * Builds the fixed row used by ShowMoreAdapter; its icon and label are set once at construction,
 * so binding needs no data.
 */
package app.share

import app.bitmap.codec.tint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.R
import compat.ColorCompat
import app.lanravel.binding.ShareIconTextItemBinding

class ShowMoreViewHolder(binding: ShareIconTextItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        binding.imageView.apply {
            // Loads the round more icon and tints it with a day/night color resource, both
            // resolved from the image view's context.
            setImageDrawable(
                ColorCompat.getDrawable(context, R.drawable.ic_share_more_round)
                    .tint(ColorCompat.getColor(context, R.color.on_neutral2_daynight))
            )
        }
        binding.textView.text = "更多"
    }

    companion object {
        fun create(viewGroup: ViewGroup): ShowMoreViewHolder {
            val binding = ShareIconTextItemBinding.inflate(
                LayoutInflater.from(viewGroup.context), viewGroup, false
            )
            return ShowMoreViewHolder(binding)
        }
    }
}
