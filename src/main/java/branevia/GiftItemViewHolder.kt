/*
 * Renders one RalmeNoProduct as a gift row with a thumbnail, name, price, a received/required
 * count and a send button. create inflates the row. bind fills it again each time SendGiftAdapter
 * reuses the holder, and it replaces the send listener so a tap reports the gift shown now.
 */
package branevia

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.LiveRalmeNoBinding
import app.gift.RalmeNoProduct
import app.image.WebUrlBuilder
import app.gift.model.Gift
import app.util2.DimensionUtils

class GiftItemViewHolder(private val binding: LiveRalmeNoBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Pixel size from 70 dp, computed once per holder and passed as the requested thumbnail size.
     */
    private val avatarSize = DimensionUtils.dpToPxInt(70)

    companion object {
        fun create(parent: ViewGroup): GiftItemViewHolder {
            val binding = LiveRalmeNoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            return GiftItemViewHolder(binding)
        }
    }

    fun bind(model: RalmeNoProduct, sendGiftClickListener: (Gift) -> Unit) {
        val gift = model.gift
        binding.imageView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(
                gift.thumbImageUuid,
                avatarSize,
            )
        )

        binding.nameView.text = gift.name
        binding.priceView.text = gift.price.toString()

        val requiredCount = model.requiredCount
        // Clamped to requiredCount, so received 7 of required 5 shows "5/5".
        val receivedCount = minOf(requiredCount, model.receivedCount)
        binding.countView.text = SpannableStringBuilder().apply {

            var start = length
            append("$receivedCount")
            setSpan(
                ForegroundColorSpan(0xFFFFC715.toInt()),
                start,
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
            )
            // Appended after the span is set. With SPAN_INCLUSIVE_EXCLUSIVE, text added at the
            // span's end stays outside it, so only the received number gets the color.
            append("/$requiredCount")
        }.let { SpannedString(it) }

        binding.sendView.setOnClickListener {
            sendGiftClickListener(gift)
        }
    }
}
