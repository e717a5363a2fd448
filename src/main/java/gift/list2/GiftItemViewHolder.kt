/*
 * Binds one gift-wall cell from a GiftComposite: name, price, thumbnail, a level badge and the
 * sender's avatar. The lighted state decides whether the count shows and whether the cell is
 * dimmed. The create factory in the companion inflates the layout for a RecyclerView parent.
 */
package gift.list2

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.gift.GiftComposite
import app.image.WebUrlBuilder
import app.lanravel.real.R
import app.util2.DimensionUtils
import app.lanravel.binding.GiftWallItemBinding

internal class GiftItemViewHolder(private val binding: GiftWallItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Thumbnail and avatar widths are turned into pixels once per holder and passed to the image
     * URL builder.
     */
    private val giftImageSize = DimensionUtils.dpToPxInt(60)
    private val avatarSize = DimensionUtils.dpToPxInt(20)

    fun bind(composite: GiftComposite) {
        val gift = composite.gift
        val hasGift = composite.isGiftLighted()

        // Handle count
        if (hasGift) {
            binding.countView.isVisible = true
            // A count of 3 shows as "x3 " with a trailing space.
            binding.countView.text = "x${composite.count} "

        } else {
            binding.countView.isVisible = false

            binding.countView.text = ""
        }

        // Set gift title and price
        binding.titleView.text = gift.name
        binding.priceView.text = gift.price.toString()

        // Load gift image
        binding.imageView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                gift.thumbImageUuid,
                giftImageSize
            )
        )

        // Unlighted gifts get 0.4 on the container and on each child view listed. Both branches
        // set all five, so a recycled cell cannot stay dimmed when its new gift is lighted, or
        // stay bright when it is not.
        if (hasGift) {
            // Enable full opacity for all views
            binding.contentLayout.alpha = 1f
            binding.labelView.alpha = 1f
            binding.countView.alpha = 1f
            binding.titleView.alpha = 1f
            binding.priceView.alpha = 1f
        } else {
            // Dim entire item when gift is not lighted
            binding.contentLayout.alpha = 0.4f
            binding.labelView.alpha = 0.4f
            binding.countView.alpha = 0.4f
            binding.titleView.alpha = 0.4f
            binding.priceView.alpha = 0.4f
        }


        // Set level badge
        val levelRes = levelToDrawable(gift.level)

        // Unknown or null levels hide the badge and reset its image; a known level shows the
        // matching drawable.
        if (levelRes != null) {
            binding.labelView.isVisible = true
            binding.labelView.setImageResource(levelRes)
        } else {
            binding.labelView.isVisible = false
            binding.labelView.setImageURI(Uri.EMPTY)
        }

        // Show the sender avatar only when there is a sender
        val sender = composite.sender
        // When sender is null the layout is hidden, but the avatar image is left as it was.
        binding.namingLayout.isVisible = sender != null
        sender?.let {
            binding.namingAvatarView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(it.avatarUuid, avatarSize))
        }
    }

    /**
     * Maps a gift level to its badge drawable, or null for an unknown level
     */
    fun levelToDrawable(level: String?): Int? {
        // Matching is exact: "level3" gives the third badge, while "Level3", "level8" or null give
        // null.
        return when (level) {
            "level1" -> R.drawable.ic_live_gift_level_1
            "level2" -> R.drawable.ic_live_gift_level_2
            "level3" -> R.drawable.ic_live_gift_level_3
            "level4" -> R.drawable.ic_live_gift_level_4
            "level5" -> R.drawable.ic_live_gift_level_5
            "level6" -> R.drawable.ic_live_gift_level_6
            "level7" -> R.drawable.ic_live_gift_level_7
            else -> null
        }
    }

    companion object {
        fun create(parent: ViewGroup): GiftItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            val binding = GiftWallItemBinding.inflate(inflater, parent, false)
            return GiftItemViewHolder(binding)
        }
    }
}
