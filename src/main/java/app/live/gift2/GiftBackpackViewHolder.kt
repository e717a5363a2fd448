/*
 * Binds one backpack gift entry into a card: thumbnail, name, price, owned count, an optional
 * expiry, an effect duration and a row of colored tag chips. Callers create holders through
 * Factory.create and then call bind. updateSelected can also be called on its own to restyle only
 * the selection state. The selected field remembers the last applied state, so the root is
 * restyled only when that state changes.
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
import app.gift.model.GiftTag
import app.image.WebUrlBuilder
import app.span.TagSpan
import app.lanravel.real.R
import app.util2.DimensionUtils
import app.util3.formatDate
import app.lanravel.binding.GiftBackpackPageBinding
import live.gift.model.BackpackItem
import java.util.Date

class GiftBackpackViewHolder(val binding: GiftBackpackPageBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Starts false, which matches a freshly inflated card, so binding an unselected item to a new
     * holder leaves the root untouched.
     */
    private var selected: Boolean = false

    val avatarSize = DimensionUtils.dpToPxInt(60)

    private fun bindTags(tags: List<GiftTag>) {
        val tagViews = binding.tagSpanTextView
        val builder = SpannableStringBuilder()
        // Tags are laid out in reverse list order, so tags A, B, C read "C B A". The separator
        // check uses the index in the reversed order, so a space follows every chip except the
        // last one drawn.
        tags.reversed().forEachIndexed { index, tag ->
            val tagSpan = TagSpan(tag.textColor, tag.backgroundColor)
            val start = builder.length
            builder.append(tag.text)
            // The span ends at the current length before the space is appended, and its end is
            // exclusive, so the separating space is not styled as part of the chip.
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

    fun bind(model: BackpackItem.Gift, isSelect: Boolean) {
        val gift = model.gift
        val imageUrl = WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(gift.thumbImageUuid, avatarSize)
        binding.imageView.setImageURI(imageUrl)
        binding.nameView.text = gift.name
        binding.priceView.text = gift.price.toString()
        binding.avatarView.isVisible = gift.isTypeFlying()
        binding.countView.text = "x${model.count}"
        // Only a future expiry is shown. A time at or before now, including zero, hides the view
        // and leaves its old text in place but unseen.
        val expireVisible = if (model.expireTimeMs > System.currentTimeMillis()) {
            binding.expireView.text =
                Date(model.expireTimeMs).formatDate("MM/dd HH:mm 过期")
            true
        } else {
            false
        }
        val visibleDuration = if (gift.isTypeMagicBackground()) {
            binding.giftDurationView.text = DurationFormatter.formatDuration(gift.duration)
            true
        } else {
            false
        }
        // Both flags are set on every bind, so a recycled holder never keeps visibility from the
        // item it showed before.
        binding.expireView.isVisible = expireVisible
        binding.giftDurationView.isVisible = visibleDuration
        bindTags(gift.tags)
        updateSelected(isSelect)
    }

    fun updateSelected(isSelected: Boolean) {
        // An unchanged state returns at once, so repeated binds do no restyling.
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
        fun create(parent: ViewGroup): GiftBackpackViewHolder {
            val binding = GiftBackpackPageBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return GiftBackpackViewHolder(binding)
        }
    }
}
