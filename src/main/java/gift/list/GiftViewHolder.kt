/*
 * Binds one gift's thumbnail, name and price into an inflated GiftMessageBinding row. create
 * inflates the row without attaching it to the parent, leaving that to RecyclerView.
 */
package gift.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.GiftMessageBinding
import app.image.WebUrlBuilder
import app.live.model.GiftItem
import app.util2.dpToPxInt

class GiftViewHolder(val binding: GiftMessageBinding) : RecyclerView.ViewHolder(binding.root) {
    private val cornerRadius = 120.dpToPxInt()

    fun bind(gift: GiftItem) {
        // The pixel value of 120dp held in cornerRadius is passed as the width when building the
        // image URL.
        binding.imageView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(gift.thumbImageUuid, cornerRadius))
        binding.nameView.text = gift.name
        binding.priceView.text = gift.price.toString() + "钥匙"
    }


    companion object Creator {
        fun create(parent: ViewGroup): GiftViewHolder {
            val binding =
                GiftMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return GiftViewHolder(binding)
        }
    }
}
