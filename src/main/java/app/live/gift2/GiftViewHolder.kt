/*
 * Binds one gift in the gift panel: thumbnail, name, price, a flying-type marker, a duration for
 * magic background gifts, tag chips and the selected styling. Factory.create inflates the card and
 * bind fills all of it. The adapter's selection payload calls updateSelected alone. The selected
 * field remembers the applied state, so the root is restyled only on a change.
 */
package app.live.gift2

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.format.DurationFormatter
import app.gift.model.Gift
import app.gift.model.GiftTag
import app.image.WebUrlBuilder
import app.span.TagSpan
import app.lanravel.real.R
import app.util2.DimensionUtils
import app.lanravel.binding.ItemLiveGiftPageBinding

class GiftViewHolder(val binding: ItemLiveGiftPageBinding) : RecyclerView.ViewHolder(binding.root) {
    private var selected: Boolean = false

    /**
     * 60 dp converted to pixels and passed as the size for the thumbnail URL.
     */
    val avatarSize = DimensionUtils.dpToPxInt(60)

    private fun bindTags(tags: List<GiftTag>) {
        val tagViews = binding.tagSpanTextView
        val builder = SpannableStringBuilder()
        // Tags keep list order, unlike the backpack card, so tags A, B, C read "A B C", with a
        // space after each chip but the last.
        tags.forEachIndexed { index, tag ->
            val tagSpan = TagSpan(tag.textColor, tag.backgroundColor)
            val start = builder.length
            builder.append(tag.text)
            // The span ends at the current length with an exclusive end, so the space appended
            // next is not part of the chip.
            builder.setSpan(
                tagSpan,
                start,
                builder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            if (index < tags.size - 1) {
                builder.append(" ")
            }
        }
        val text = SpannedString(builder)
        tagViews.setText(text, TextView.BufferType.SPANNABLE)
    }

    fun bind(gift: Gift, isSelect: Boolean) {
        val imageUrl = WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(gift.thumbImageUuid, avatarSize)
        binding.imageView.setImageURI(imageUrl)
        binding.nameView.text = gift.name

        binding.priceView.text = gift.price.toString()

        binding.avatarView.isVisible = gift.isTypeFlying()
        with(binding.giftDurationView) {
            // Text is written only for magic background gifts. For other gifts the view is hidden,
            // so text left from a recycled item is not shown.
            isVisible = gift.isTypeMagicBackground()
            if (gift.isTypeMagicBackground()) {
                text = DurationFormatter.formatDuration(gift.duration)
            }
        }

        bindTags(gift.tags)

        updateSelected(isSelect)
    }

    fun updateSelected(isSelected: Boolean) {
        // An unchanged state skips the restyling. A new holder starts unselected, so an unselected
        // first bind keeps the layout's own look.
        if (this.selected == isSelected) {
            return
        }
        this.selected = isSelected
        binding.root.setSelected(selected)
        if (selected) {
            binding.root.changeColor(R.color.fade_black_50, strokeColorRes = R.color.fade_white_20)
        } else {
            binding.root.changeColor(android.R.color.transparent, strokeColorRes = android.R.color.transparent)
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): GiftViewHolder {
            val binding = ItemLiveGiftPageBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return GiftViewHolder(binding)
        }
    }
}
