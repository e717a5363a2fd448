/*
 * Binds one text-bubble decoration row with the same steps as the sound-wave row: name, price with
 * a unit suffix, an expiry marker, a rounded image and the selection stroke. setSelectedState
 * serves both the full bind and the adapter's payload-2 refresh, so the selection looks the same
 * either way.
 */
package app.store.decoration

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.WebUrlBuilder.ImageUrlHelper
import app.store.model.ProductComposite
import app.lanravel.binding.DecorationStoreTextBubbleBinding
import app.lanravel.real.R
import app.util2.DimensionUtils

class TextBubbleHolder(val binding: DecorationStoreTextBubbleBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Pixel value of 80dp, computed per holder and used as the image corner radius.
     */
    val cornerRadius = DimensionUtils.dpToPxInt(80)

    fun bind(composite: ProductComposite, isSelected: Boolean) {
        val decoration = composite.decoration
        // 装饰名称和价格
        binding.titleView.text = decoration.name
        binding.descView.text = "${composite.product.price}钥匙"
        // 有过期时间时显示状态标记
        binding.stateView.visibility = if (decoration.internalExpireTime == null)
            // Any non-null internalExpireTime makes the marker visible.
            View.GONE else View.VISIBLE
        val imageUri = ImageUrlHelper.fillPattern(
            decoration.imageUuid,
            cornerRadius
        )
        binding.imageView.setImageURI(imageUri)
        // 更新选中状态
        setSelectedState(isSelected)
    }

    fun setSelectedState(isSelected: Boolean) {
        // Selection changes only the stroke: accent when selected, null otherwise, over the same
        // background color.
        binding.imageLayout.changeColor(
            R.color.fade_black_5_daynight,
            strokeColorRes = if (isSelected) R.color.accent1_daynight else null
        )
    }

    companion object {
        fun create(parent: ViewGroup): TextBubbleHolder {
            // Inflated without attaching, since RecyclerView attaches item views itself.
            val viewBinding = DecorationStoreTextBubbleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            return TextBubbleHolder(viewBinding)
        }
    }
}
